/*
 * Bound service that lets a caller open a TCP server on port 4010 and wait for one client. The
 * caller gets a ServerBinder from onBind and calls startServer. It learns the outcome from a
 * SocketStatusEvent on the default EventBus and only then reads getClientSocket. The accept runs
 * on its own thread and ends after the first connection or error. Both sockets are held by the
 * binder and are closed when the service is destroyed.
 */
package com.jalletix.overseas.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.jalletix.overseas.common.SocketStatusEvent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.greenrobot.eventbus.EventBus;

public class SocketServerService extends Service {
    private static final String TAG = SocketServerService.class.getSimpleName();
    private SocketServerService.ServerBinder binder = new SocketServerService.ServerBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        // START_STICKY asks the system to recreate the service if it is killed; this method does
        // not start any server.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: ");
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind: ");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind: ");
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        closeSockets();
    }

    //关闭socket

    void closeSockets() {
        if (binder != null) {
            if (binder.serverSocket != null && !binder.serverSocket.isClosed()) {
                try {
                    // Closing the server socket also makes a blocked accept throw, so the accept
                    // thread posts CONNECTED_FAILED and exits.
                    binder.serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (binder.clientSocket != null && !binder.clientSocket.isClosed()) {
                try {
                    binder.clientSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //持有服务端Socket与客户端连接的Binder

    public class ServerBinder extends Binder {
        /**
         * The accept loop checks this only between accepts, so clearing it does not interrupt an
         * accept that is already blocked.
         */
        private boolean listening = true;
        private ServerSocket serverSocket;
        private Socket clientSocket = null;

        public void startServer() {
            // The receive buffer is 1048576 bytes (1024 × 1024) and is set before bind. If any
            // step fails, such as the port already being in use, CONNECTED_FAILED is posted.
            try {
                Log.d(TAG, "newServerSocket: ");
                //创建服务端Socket
                serverSocket = new ServerSocket();
                //设置接收缓冲区为1M
                serverSocket.setReceiveBufferSize(1048576);
                //绑定socket需要使用的端口
                serverSocket.bind(new InetSocketAddress(4010));

                //轮询监听 接收客户端请求
                acceptClientAsync();
            } catch (IOException e) {
                postStatus(SocketStatusEvent.CONNECTED_FAILED);
                e.printStackTrace();
            }
        }

        //异步轮询监听
        private void acceptClientAsync() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: ");
                    // Both branches clear listening, so the loop runs once: at most one client is
                    // accepted per startServer call.
                    while (listening) {
                        //如果一直没有连接进来，那么会一直阻塞
                        try {
                            clientSocket = serverSocket.accept();
                            listening = false;
                            postStatus(SocketStatusEvent.CONNECTED_SUCCESS);
                            Log.d(TAG, "run: 客户端接收成功");
                        } catch (IOException e) {
                            postStatus(SocketStatusEvent.CONNECTED_FAILED);
                            listening = false;
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }

        /**
         * Stays null until a client connects, so callers should wait for CONNECTED_SUCCESS.
         */
        public Socket getClientSocket() {
            return clientSocket;
        }

        public void setListening(boolean listening) {
            this.listening = listening;
        }

        /**
         * Posted from the accept thread, so subscribers get it on that thread unless their
         * EventBus thread mode says otherwise.
         */
        void postStatus(int statusCode) {
            SocketStatusEvent event = new SocketStatusEvent();
            event.status = statusCode;
            EventBus.getDefault().post(event);
        }
    }

}
