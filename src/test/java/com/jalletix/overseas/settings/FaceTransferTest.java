/*
 * Creates SocketServerService directly and hands its binder to the application shadow, so the
 * transfer screen's bind reaches it. While the screen shows the waiting text, a plain socket
 * connects to port 4010 on the loopback address, retrying until the server listens. The test then
 * waits until the state text becomes the connected string. Finally it reads bytes until "$DMH$"
 * followed by the device model has arrived. One ten-second deadline bounds both waits, and the
 * finally blocks close the socket and destroy the activity and the service.
 */
package com.jalletix.overseas.settings;

import static com.jalletix.overseas.settings.Pump.pumpUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.gba.a.R;
import com.jalletix.overseas.main.activity.FaceTransferHomePageActivity;
import com.jalletix.overseas.main.service.SocketServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * The transfer screen runs the socket server on port 4010; a client on this machine (the
 * other phone) is shown as connected and receives the device model.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTransferTest {

    @Test
    public void connectingPeerIsShownAndGetsTheDeviceModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<SocketServerService> service = Robolectric.buildService(SocketServerService.class).create();
        // Registers the binder that bindService is to deliver for the service's component name.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketServerService.class),
                service.get().onBind(new Intent()));
        ActivityController<FaceTransferHomePageActivity> controller = Robolectric.buildActivity(
                FaceTransferHomePageActivity.class, FaceTransferHomePageActivity.newIntent(app, "Transfer")).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            TextView state = (TextView) controller.get().findViewById(R.id.transfer_state_tv);
            assertEquals(app.getString(R.string.transfer_waiting), state.getText().toString());

            Socket peer = null;
            // One deadline, ten seconds from here, covers both the connect retries and the read
            // loop below.
            long end = System.currentTimeMillis() + 10000;
            while (peer == null) {
                try {
                    peer = new Socket("127.0.0.1", 4010);
                } catch (ConnectException e) {
                    assertTrue("server not listening", System.currentTimeMillis() < end);
                    Thread.sleep(50);
                }
            }
            try {
                pumpUntil(() -> app.getString(R.string.transfer_connected).equals(state.getText().toString()));
                String expected = "$DMH$" + Build.MODEL;
                // A 200 ms read timeout turns a blocking read into a chance to idle the main
                // looper, so main-thread work keeps running between attempts.
                peer.setSoTimeout(200);
                InputStream in = peer.getInputStream();
                ByteArrayOutputStream got = new ByteArrayOutputStream();
                // The loop stops once as many bytes as the expected string has characters have
                // arrived; a -1 means the peer closed early and fails the test.
                while (got.size() < expected.length()) {
                    assertTrue("no device model", System.currentTimeMillis() < end);
                    try {
                        int b = in.read();
                        assertTrue(b != -1);
                        got.write(b);
                    } catch (SocketTimeoutException e) {
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                }
                // The collected bytes are decoded as UTF-8 before the comparison.
                assertEquals(expected, new String(got.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                peer.close();
            }
        } finally {
            controller.destroy();
            service.destroy();
        }
    }
}
