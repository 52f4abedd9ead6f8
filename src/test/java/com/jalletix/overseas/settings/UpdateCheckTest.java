/*
 * Drives the settings screen's update check against a local proxy, then checks both the request
 * sent and the screen's answer. setUp starts a background thread that serves connections one at a
 * time and points the JDK's https proxy properties at it. For each connection, serve records the
 * CONNECT line and the GET line in requests. It answers code 200 with LINK when the query's
 * version is below latestVersion, and code 300 otherwise. Each test sets latestVersion, opens
 * MoreSettingActivity and clicks the check row through checkForUpdate, then waits with pumpUntil
 * because the proxy answers on its own thread.
 */
package com.jalletix.overseas.settings;

import static com.jalletix.overseas.settings.Pump.pumpUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.gba.a.R;
import com.jalletix.overseas.TestTls;
import com.jalletix.overseas.main.activity.MoreSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The update check over https. A proxy on this machine takes the CONNECT to
 * update.example:443 and answers inside TLS with the test certificate (tls/test-tls.p12, which the
 * JVM trusts through javax.net.ssl.trustStore), comparing the version sent with its latest.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String LINK = "http://update.example/download/app-latest.apk";

    /**
     * Written by the proxy thread and read by the test thread. Each connection adds two entries:
     * the CONNECT line first, then the GET line.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Set by the test thread before the click and read on the proxy thread when it answers.
     */
    private volatile int latestVersion;
    private ServerSocket proxy;
    private ActivityController<MoreSettingActivity> controller;

    @Before
    public void setUp() throws Exception {
        SSLContext tls = TestTls.serverContext();

        // Port 0 lets the system pick a free port, which is then passed on through
        // https.proxyPort.
        proxy = new ServerSocket(0);
        Thread accept = new Thread(() -> {
            // When tearDown closes the socket, accept throws, the catch swallows it, and the loop
            // ends on isClosed. Any failure inside serve is swallowed the same way, so a bad
            // request just ends that connection.
            while (!proxy.isClosed()) {
                try (Socket s = proxy.accept()) {
                    serve(s, tls);
                } catch (Exception ignored) {
                }
            }
        });
        // As a daemon, this thread cannot keep the JVM alive if it is still blocked in accept.
        accept.setDaemon(true);
        accept.start();
        // These must be set before the click, because the app's https connection has to go through
        // this proxy to reach the fake update host.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** CONNECT, then one GET inside TLS. */
    private void serve(Socket s, SSLContext tls) throws Exception {
        BufferedReader plain = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
        String connect = plain.readLine();
        // Skips the remaining header lines up to the blank line that ends them. If the stream ends
        // first, readLine gives null and the connection is dropped through the accept loop's
        // catch.
        while (!plain.readLine().isEmpty()) { }
        requests.add(connect);
        // After this reply the client starts its TLS handshake on the same socket.
        s.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        // The TLS layer wraps the already open socket. With autoClose false, closing ssl leaves s
        // to be closed by the try-with-resources.
        SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, "127.0.0.1", s.getPort(), false);
        // The client starts the handshake, so this end must act as the server.
        ssl.setUseClientMode(false);
        BufferedReader in = new BufferedReader(new InputStreamReader(ssl.getInputStream(), StandardCharsets.ISO_8859_1));
        String get = in.readLine();
        while (!in.readLine().isEmpty()) { }
        requests.add(get);
        Matcher m = Pattern.compile("version=(\\d+)").matcher(get);
        // A request without a version counts as 0. With latestVersion 2, version=1 gives 1 < 2 and
        // code 200 with LINK. With latestVersion 1, 1 < 1 is false and the answer is code 300.
        int version = m.find() ? Integer.parseInt(m.group(1)) : 0;
        String json = version < latestVersion
                ? "{\"data\":{\"code\":\"200\",\"link\":\"" + LINK + "\"}}"
                : "{\"data\":{\"code\":\"300\"}}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        OutputStream out = ssl.getOutputStream();
        // Content-Length and Connection: close let the client read exactly the body and not reuse
        // the connection.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
        ssl.close();
    }

    @After
    public void tearDown() throws Exception {
        // controller is still null if a test failed before checkForUpdate ran.
        if (controller != null) {
            controller.destroy();
        }
        proxy.close();
        // Cleared so later tests do not send https through the closed port.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private MoreSettingActivity checkForUpdate() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById.
        controller = Robolectric.buildActivity(MoreSettingActivity.class,
                MoreSettingActivity.createIntent(RuntimeEnvironment.getApplication(), "More")).setup();
        MoreSettingActivity activity = controller.get();
        activity.findViewById(R.id.checkVerLayout).performClick();
        return activity;
    }

    @Test
    public void newerVersionOffersTheLink() throws Exception {
        latestVersion = 2;
        MoreSettingActivity activity = checkForUpdate();
        pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Entries 0 and 1 come from the first connection. The GET must carry version=1, which is
        // why latestVersion 2 counts as newer and 1 as equal.
        assertEquals("CONNECT update.example:443 HTTP/1.1", requests.get(0));
        assertTrue(requests.get(1), requests.get(1).startsWith("GET /forum/checkupdate?type=APP_GBA&version=1 "));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button should open LINK in a viewer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
    }

    @Test
    public void sameVersionSaysLatest() throws Exception {
        // The sent version equals the latest, so serve takes the code-300 branch.
        latestVersion = 1;
        checkForUpdate();
        pumpUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("It's the latest version", ShadowToast.getTextOfLatestToast());
        // The code-300 answer must show only the toast, with no dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
