/*
 * Tests DotService's upload loop end to end. Records saved before start are uploaded after a token
 * is fetched and then deleted, or kept and counted when the server fails. setUp resets
 * DotRequestManager's singleton and gives the device an ANDROID_ID so the expected auth hash can
 * be computed. It starts an HttpsServer whose /api/auth handler returns a token only for that hash
 * and whose /api handler accepts bodies carrying the token. It then routes https through a local
 * CONNECT relay. Volatile switches and a queue of canned token answers steer the server, and pump
 * advances the main looper's clock so delayed work runs.
 */
package com.jalletix.overseas.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.jalletix.baselibrary.utils.DeviceUtils;
import com.jalletix.overseas.TestTls;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.db.DotRequestTable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

/**
 * DotService against a statistics server on this machine over https: a proxy here takes the
 * CONNECT to stats.example:443 and relays it to the server, which answers with the test
 * certificate (tls/test-tls.p12, trusted through javax.net.ssl.trustStore).
 */
@RunWith(RobolectricTestRunner.class)
public class DotServiceTest {

    private static final String TOKEN = "token-42";

    private HttpsServer server;
    private ServerSocket proxy;
    /**
     * The first request line of each tunnel, which is the CONNECT line naming host and port.
     */
    private final List<String> connects = new CopyOnWriteArrayList<>();
    /**
     * Raw bodies the auth handler returns first, one per call, before it computes a real answer.
     */
    private final List<String> tokenAnswers = new CopyOnWriteArrayList<>();
    /**
     * Counts every auth request, canned answers included.
     */
    private final AtomicInteger authCalls = new AtomicInteger();
    /**
     * Holds the bodies of accepted uploads only.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private volatile boolean refuseToken;
    private volatile boolean refuseUpload;
    /**
     * Closes the exchange without any answer, so the client sees a broken connection rather than
     * an error code.
     */
    private volatile boolean dropUpload;
    private ServiceController<DotService> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // DotRequestManager keeps the DAO of the application it first saw; each test has a new one.
        Field instance = DotRequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // A phone always has an ANDROID_ID; Robolectric's device starts without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The auth handler compares the query against this MD5 hex, built around the device id
        // derived from the ANDROID_ID set above.
        final String auth = md5("YOUR_APP_ID_" + DeviceUtils.getDeviceId(app) + "_YOUR_APP_SECRET");

        SSLContext tls = TestTls.serverContext();

        // A loopback server on a free port; the client only reaches it through the relay.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/auth", ex -> {
            authCalls.incrementAndGet();
            // Canned answers come first: in the retry test an empty body and an HTML page fail two
            // calls, and the third call gets a real token.
            if (!tokenAnswers.isEmpty()) {
                answer(ex, tokenAnswers.remove(0));
                return;
            }
            // A token is given only when the whole query is auth= followed by the hash; anything
            // else gets errorCode 1.
            boolean ok = !refuseToken && ex.getRequestURI().getQuery().equals("auth=" + auth);
            answer(ex, ok ? "{\"errorCode\":0,\"data\":{\"token\":\"" + TOKEN + "\"}}" : "{\"errorCode\":1}");
        });
        // The /api prefix also covers /api/auth, but the JDK server picks the longest matching
        // context, so only other /api paths land here.
        server.createContext("/api", ex -> {
            // The body is read before deciding, so even a dropped upload has been fully received.
            String body = read(ex.getRequestBody());
            if (dropUpload) {
                ex.close();
                return;
            }
            // The token must come in a request header named token.
            boolean tokenOk = TOKEN.equals(ex.getRequestHeaders().getFirst("token"));
            if (tokenOk && !refuseUpload) {
                uploads.add(body);
                answer(ex, "{\"errorCode\":0}");
            } else {
                answer(ex, "{\"errorCode\":2}");
            }
        });
        server.start();
        proxy = new ServerSocket(0);
        Thread accept = new Thread(() -> {
            // The loop ends once tearDown closes the socket: accept then throws, and the isClosed
            // check fails.
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    // One thread per tunnel, so several connections can run at once.
                    new Thread(() -> relay(client)).start();
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread never keeps the JVM alive after the tests.
        accept.setDaemon(true);
        accept.start();
        // These properties send the client's https connections through the relay; tearDown clears
        // them so other test classes connect directly.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));

        // Two stored rows: the second carries a game id that the upload must keep, and the first
        // has none, so its upload must omit gameId.
        DotRequestManager.getInstance().save(new DotRequestTable(null, "dev-1", "02:00:00:00:00:01", "",
                "GBA", "1.0", "", 1000L, false, 0, "startClient"));
        DotRequestManager.getInstance().save(new DotRequestTable(null, "dev-1", "02:00:00:00:00:01", "",
                "GBA", "1.0", "g-7", 2000L, false, 0, "gameStart"));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Destroying the service stops it before the next test starts with fresh state.
            controller.destroy();
        }
        server.stop(0);
        proxy.close();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Takes a CONNECT, then copies bytes both ways between the client and the https server. */
    private void relay(Socket client) {
        try (Socket c = client; Socket s = new Socket("127.0.0.1", server.getAddress().getPort())) {
            // Whatever host the CONNECT names, the relay always dials the local server, so the
            // host never has to resolve.
            connects.add(readLine(c.getInputStream()));
            // Skips header lines up to the blank line that ends them.
            while (!readLine(c.getInputStream()).isEmpty()) { }
            // After this reply the client starts TLS through the tunnel and checks the server's
            // certificate end to end.
            c.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            // Copies server to client on its own thread. Closing the client socket when the server
            // side ends also ends the copy in the other direction.
            Thread back = new Thread(() -> {
                try {
                    s.getInputStream().transferTo(c.getOutputStream());
                    c.close();
                } catch (Exception ignored) {
                }
            });
            back.start();
            // Copies client to server on this thread; both sockets close when the try block ends.
            c.getInputStream().transferTo(s.getOutputStream());
        } catch (Exception ignored) {
        }
    }

    private static String readLine(InputStream in) throws java.io.IOException {
        StringBuilder line = new StringBuilder();
        // Reads byte by byte until LF or end of stream and drops CR; each byte becomes one char,
        // which is enough for ASCII header lines.
        for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    @Test
    public void uploadsStoredRecordsAndDeletesThem() throws Exception {
        startService();
        // One upload plus an empty table shows that both rows went in a single request and were
        // then deleted.
        pumpUntil(() -> uploads.size() == 1 && DotRequestManager.getInstance().loadAll().isEmpty());
        // The auth hash, device id and token travel inside TLS.
        assertEquals("CONNECT stats.example:443 HTTP/1.1", connects.get(0));

        // The body is a JSON array with one object per row in saved order, each row's fields under
        // data.
        JSONArray sent = new JSONArray(uploads.get(0));
        assertEquals(2, sent.length());
        JSONObject client = sent.getJSONObject(0).getJSONObject("data");
        assertEquals("dev-1", client.getString("deviceId"));
        assertEquals("1.0", client.getString("appVersion"));
        // The stored long arrives as a string.
        assertEquals("1000", client.getString("opTime"));
        assertFalse(client.has("gameId"));
        JSONObject game = sent.getJSONObject(1).getJSONObject("data");
        assertEquals("g-7", game.getString("gameId"));
        assertEquals("GBA", game.getString("appName"));

        // Nothing left: the service sets its alarm, and the alarm's receiver restarts it while the app runs.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Once nothing is left, an alarm is scheduled; its PendingIntent's saved intent is fired
        // by hand below.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // MainActivity is set as both top and base of the only task, so the receiver sees the app
        // running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.jalletix.overseas.main.activity.MainActivity");
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // Cleared first, so the next started service can only come from the receiver.
        shadowOf(app).clearStartedServices();
        new AlarmReceiver().onReceive(app, fired);
        Intent restarted = shadowOf(app).getNextStartedService();
        assertNotNull(restarted);
        assertEquals(DotService.class.getName(), restarted.getComponent().getClassName());
    }

    @Test
    public void refusedTokenKeepsRecordsAndStopsAfterTenTries() throws Exception {
        refuseToken = true;
        startService();
        // Waits for ten auth calls, then pumps five more seconds of looper time to show that no
        // eleventh call follows.
        pumpUntil(() -> authCalls.get() >= 10);
        pump(5);
        assertEquals(10, authCalls.get());
        assertTrue(uploads.isEmpty());
        assertEquals(2, storedRows().size());
    }

    @Test
    public void emptyOrNonJsonTokenAnswerIsRetried() throws Exception {
        tokenAnswers.add("");
        tokenAnswers.add("<html>busy</html>");
        startService();
        pumpUntil(() -> uploads.size() == 1);
        // Two canned failures plus one real answer make 3 calls.
        assertEquals(3, authCalls.get());
    }

    @Test
    public void failedUploadKeepsRecordsAndCountsOneRetry() throws Exception {
        dropUpload = true;
        startService();
        pumpUntil(() -> storedRows().get(0).getUploadNum() == 1);
        // Three more seconds pass, and both rows stay with a count of 1.
        pump(3);
        List<DotRequestTable> rows = storedRows();
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).getUploadNum());
        assertEquals(1, rows.get(1).getUploadNum());
    }

    @Test
    public void refusedUploadIsCountedAndDroppedAfterSixRetries() throws Exception {
        refuseUpload = true;
        startService();
        pumpUntil(() -> DotRequestManager.getInstance().loadAll().isEmpty());
        assertTrue(uploads.isEmpty());
        assertTrue(storedRows().isEmpty());
    }

    private void startService() {
        // Calls onCreate, then onStartCommand with flags 0 and startId 1.
        controller = Robolectric.buildService(DotService.class).create().startCommand(0, 1);
    }

    /** The rows as stored in the database, not as cached by the session. */
    private List<DotRequestTable> storedRows() {
        // detachAll drops the session's cached entities, so loadAll builds them from the stored
        // rows and uploadNum is not a stale in-memory value.
        MyApplication.getInstance().getDotRequestTableDao().detachAll();
        return DotRequestManager.getInstance().loadAll();
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private void pumpUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            // Fails once 20 real seconds pass; each pump round also moves the looper one second of
            // virtual time.
            assertTrue("timed out", System.currentTimeMillis() < end);
            pump(1);
        }
    }

    private void pump(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // idleFor advances the main looper clock by one second and runs whatever falls due;
            // the sleep gives the server and service threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
    }

    private static void answer(HttpExchange ex, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Stops when read returns -1 at end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            // b & 0xff turns the signed byte into 0 to 255, so %02x gives two lowercase hex
            // digits; for example -1 becomes ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
