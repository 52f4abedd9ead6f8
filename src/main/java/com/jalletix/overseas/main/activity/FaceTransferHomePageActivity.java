/*
 * Starts and binds SocketServerService when the screen opens, and asks the service to start its
 * server once the binding arrives. SocketStatusEvents from EventBus update the state label. On a
 * successful connection, sendDeviceModel is called and then a background thread drains
 * RequestQueneManager onto the client socket. The volatile sending flag is shared by the main
 * thread and that sender thread. onDestroy clears the flag, then unbinds, stops the service and
 * clears the queued commands.
 */
package com.jalletix.overseas.main.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import com.gba.a.R;
import com.jalletix.overseas.common.SocketStatusEvent;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.main.service.SocketServerService;
import com.jalletix.overseas.tools.socket.RequestQueneManager;
import com.jalletix.overseas.tools.socket.SocketCommendManager;
import com.jalletix.overseas.tools.socket.entity.SocketRequestBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Face-to-face transfer: runs the socket server (port 4010) while the screen is open, shows the
 * connection state and, once the other phone connects, sends it the queued commands, the device
 * model first.
 */
public class FaceTransferHomePageActivity extends MyActivity {
    private TextView stateText;
    private SocketServerService.ServerBinder serverBinder;
    /**
     * Written on the main thread and read by the sender thread; volatile makes the change from
     * onDestroy visible to the sender loop.
     */
    private volatile boolean sending = false;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serverBinder = (SocketServerService.ServerBinder) service;
            // The binder arrives asynchronously after bindService in onCreate, so the server can
            // only be started here.
            serverBinder.startServer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process goes away unexpectedly, not when
            // unbindService is called.
            serverBinder = null;
        }
    };

    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, FaceTransferHomePageActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_transfer);
        setTitleText(getIntent().getStringExtra("title"));
        stateText = (TextView) findViewById(R.id.transfer_state_tv);
        stateText.setText(R.string.transfer_waiting);

        Intent service = new Intent(this, SocketServerService.class);
        // Calling startService as well as bindService keeps the service running apart from the
        // binding, which is why onDestroy also calls stopService.
        startService(service);
        bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStatus(SocketStatusEvent event) {
        switch (event.status) {
            case SocketStatusEvent.CONNECTED_SUCCESS:
                stateText.setText(R.string.transfer_connected);
                // Runs before the sender thread is created for this connection.
                SocketCommendManager.getInstance().sendDeviceModel();
                // Every CONNECTED_SUCCESS starts a new sender thread on the binder's current
                // client socket.
                startSending(serverBinder.getClientSocket());
                break;
            case SocketStatusEvent.CONNECTED_FAILED:
                stateText.setText(R.string.transfer_failed);
                break;
            case SocketStatusEvent.DIS_CONNECTED:
                stateText.setText(R.string.transfer_disconnected);
                break;
        }
    }

    /**
     * Writes each request of the queue to the peer, in order, until the screen closes or a write
     * fails (then the peer is shown as gone).
     */
    private void startSending(final Socket socket) {
        sending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    while (sending) {
                        // A null from poll is treated as an empty queue. The loop then sleeps 100
                        // ms and checks sending again, so when idle a stop takes effect within
                        // about one sleep.
                        SocketRequestBean request = RequestQueneManager.getInstance().poll();
                        if (request == null) {
                            Thread.sleep(100);
                            continue;
                        }
                        // Requests are written one at a time in queue order, and each is flushed
                        // before the next poll.
                        request.writeTo(out);
                        out.flush();
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                    // When sending is already false the screen is closing, so the failure is
                    // expected and no disconnect event is posted.
                    if (sending) {
                        SocketStatusEvent event = new SocketStatusEvent();
                        event.status = SocketStatusEvent.DIS_CONNECTED;
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends the transfer: the service closes its sockets and what is still
        // queued is dropped.
        sending = false;
        unbindService(connection);
        stopService(new Intent(this, SocketServerService.class));
        SocketCommendManager.getInstance().clearAllCommend();
        super.onDestroy();
    }
}
