/*
 * Runs the real application under Robolectric against an HTTP server on a loopback port, starts
 * downloads from DownloadManagerActivity, and waits until the status stored for the URL reaches an
 * expected code. The serve handler builds each zip on demand around the shared rom bytes. Switch
 * fields let a test make the server fail, ignore Range, omit the length or stall halfway. Because
 * the handler runs on server threads while the test thread polls, those fields are volatile or
 * concurrent. The codes expected here are 1 once unzipped, 3 after a pause, 4 after a failure, and
 * -2 for a URL with no row.
 */
package com.jalletix.overseas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.calrarex.arc.EmuActivity;
import com.jalletix.baselibrary.download.DownloadTask;
import com.jalletix.baselibrary.download.TaskManager;
import com.jalletix.overseas.main.activity.DownloadManagerActivity;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Issue 2: MyApplication starts from the manifest; a game zip downloads through TaskManager from an
 * HTTP server on this machine, unzips into the app folder, and its status reaches the database
 * through MyApplication's EventBus relay and DownloadManager; pause and resume with Range.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndDownloadTest {

    private MyApplication app;
    private HttpServer server;
    /**
     * Every served zip wraps these same bytes, so an unzipped file can be compared against this
     * array directly.
     */
    private byte[] rom;
    private volatile boolean notAZip;
    /**
     * Range headers the server honoured: a fresh download must leave this empty, and a resume must
     * add exactly one entry.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Counts every request to this server, error answers included; the 404 case relies on it
     * reaching exactly 3.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private volatile String contentType = "application/zip";
    private volatile boolean ignoreRange;
    private volatile boolean noLength;
    private volatile int status = 200;
    /**
     * When set, full 200 answers send half the zip, flush, and wait on this latch for up to ten
     * seconds before sending the rest.
     */
    private volatile CountDownLatch holdAtHalf;
    private ActivityController<DownloadManagerActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // 300 KB seeded with 7 gives the same bytes on every run and is large enough that a
        // transfer can be caught halfway.
        rom = new byte[300 * 1024];
        new Random(7).nextBytes(rom);
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool, so one request stalled at its half does not hold up the next, such as the
        // probe or the resumed request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/games/", this::serve);
        server.start();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Runs the activity through the rest of its lifecycle so it does not stay live into
            // the next test.
            screen.pause().stop().destroy();
        }
        server.stop(0);
    }

    /** The game zip: it holds name/name. */
    private byte[] zip(String name) throws IOException {
        // Every name gets the same non-zip body, which makes the unzip step fail.
        if (notAZip) {
            return "not a zip".getBytes();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // Entry name/name: coremario unzips to folder coremario holding file coremario, which the
        // tests read back.
        out.putNextEntry(new ZipEntry(name + "/" + name));
        out.write(rom);
        out.close();
        return bytes.toByteArray();
    }

    /** Serves /games/name.zip with Content-Length and Range/206; can hold a full answer at its half. */
    private void serve(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        String path = ex.getRequestURI().getPath();
        // Strips the folder and the four-character .zip suffix, so /games/coremario.zip gives
        // coremario.
        byte[] zip = zip(path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Content-Type", contentType);
        try (OutputStream body = ex.getResponseBody()) {
            if (status != 200) {
                // A length of -1 sends the headers only, with no body.
                ex.sendResponseHeaders(status, -1);
            } else if (range != null && !ignoreRange) {
                ranges.add(range);
                // Reads N from a header of the form bytes=N- by dropping the six-character prefix
                // and the trailing dash; bytes=1000- gives 1000.
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                // For a 2000-byte zip resumed at 1000, this sends Content-Range bytes
                // 1000-1999/2000 and then the remaining 1000 bytes.
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
                ex.sendResponseHeaders(206, zip.length - from);
                body.write(zip, from, zip.length - from);
            } else {
                // A length of 0 makes the JDK server send a chunked body with no Content-Length,
                // which the no-length test relies on.
                ex.sendResponseHeaders(200, noLength ? 0 : zip.length);
                // Read once into a local, because the test may clear the field while this answer
                // is waiting.
                CountDownLatch hold = holdAtHalf;
                if (hold == null) {
                    body.write(zip);
                } else {
                    body.write(zip, 0, zip.length / 2);
                    // The flush pushes the first half to the client, so the file on disk can reach
                    // that size while the server waits.
                    body.flush();
                    hold.await(10, TimeUnit.SECONDS);
                    body.write(zip, zip.length / 2, zip.length - zip.length / 2);
                }
            }
        } catch (InterruptedException | IOException e) {
            // the probe request and a paused download hang up early
        }
    }

    private String url(String name) {
        // Builds the download URL on the server's chosen port, under /games/ and ending in
        // name.zip.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/games/" + name + ".zip";
    }

    /** A MyActivity in front of the task, as the download screens are when a download runs. */
    private void openScreen() {
        // setup() runs create through resume, so the activity can take startDownload calls at
        // once.
        screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        inFront(DownloadManagerActivity.class);
    }

    /**
     * Sets which activity the ActivityManager shadow reports at the top of the only running task;
     * the tests use it to put the download screen or the emulator in front.
     */
    private void inFront(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private void startDownload(String name, String url) {
        // Only name and URL vary between tests; the other arguments stay fixed for every record
        // the activity starts.
        screen.get().startDownload(name, url, "7", "http://img.example/" + name + ".png", "1M", "11");
    }

    /** Runs the main looper (TaskManager's handler, the EventBus relay) until the status is stored. */
    private void awaitStatus(String url, int expected) throws InterruptedException {
        // Polls for up to 20 seconds. The download runs on other threads, so each round idles the
        // main looper, checks the stored status, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (DownloadManager.getInstance().getDownloadTaskStatus(url) == expected) {
                return;
            }
            Thread.sleep(20);
        }
        // On timeout this fails with the last stored status shown in the message.
        assertEquals(expected, DownloadManager.getInstance().getDownloadTaskStatus(url));
    }

    @Test
    public void applicationStartsWithFolderAndTables() {
        assertSame(app, MyApplication.getInstance());
        assertTrue(new File(app.getAppRootPath()).isDirectory());
        assertTrue(app.getGameDirectory().endsWith("/a/"));
        Set<String> tables = new HashSet<>();
        // Reads the names straight from sqlite_master, so the check covers the schema actually
        // created at start.
        Cursor c = app.getDaoSession().getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        // containsAll allows extra tables, and the message lists every table found.
        assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList("DOWN_LOAD_MODEL", "DOT_REQUEST_TABLE", "HAND_SHANK_TABLE")));
    }

    @Test
    public void gameZipDownloadsUnzipsAndIsStoredLaunchable() throws Exception {
        openScreen();
        String url = url("coremario");
        startDownload("Mario", url);
        awaitStatus(url, 1);

        DownLoadModel model = DownloadManager.getInstance().getDownloadByUrl(url);
        // The stored total must equal the served zip's length, rebuilt here from the same rom.
        assertEquals(zip("coremario").length, model.getTotalSize());
        assertEquals(app.getAppRootPath() + "coremario", model.getGamePath());
        assertArrayEquals(rom, Files.readAllBytes(new File(model.getGamePath(), "coremario").toPath()));
        // No Range header was sent because no partial file existed.
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void pauseKeepsBytesAndNewSubmitResumesWithRange() throws Exception {
        openScreen();
        String url = url("corezelda");
        // The number of bytes the stalled server sends before it waits.
        int half = zip("corezelda").length / 2;
        File zipFile = new File(app.getAppRootPath() + "corezelda.zip");
        holdAtHalf = new CountDownLatch(1);
        startDownload("Zelda", url);
        long end = System.currentTimeMillis() + 10000;
        // Waits until the partial file holds the first half, so the pause lands while the server
        // is stalled.
        while (zipFile.length() < half && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // The pause comes before the latch is released, so the task stops with exactly half on
        // disk. The server thread then finishes its write or hangs up, and serve catches that.
        TaskManager.getInstance().pause(url);
        holdAtHalf.countDown();
        awaitStatus(url, 3);
        assertEquals(half, zipFile.length());
        // Cleared so that no later full answer is stalled.
        holdAtHalf = null;

        // A new task for the same URL and file name resumes from the bytes already on disk.
        TaskManager.getInstance().submit(new DownloadTask(url, "corezelda.zip", app.getAppRootPath(), "Zelda"));
        awaitStatus(url, 1);
        // Exactly one ranged request, and it starts at the half already on disk.
        assertEquals(Collections.singletonList("bytes=" + half + "-"), ranges);
        assertArrayEquals(rom, Files.readAllBytes(new File(app.getAppRootPath() + "corezelda/corezelda").toPath()));
    }

    // Error branches the download jobs rest on.

    @Test
    public void failedDownloadsAreStoredAsFailed() throws Exception {
        openScreen();
        // The server is gone: three refused attempts end as failed (4), nothing is unzipped.
        int closedPort;
        // Binding port 0 and closing at once gives a port with nothing listening, so connections
        // to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        String refused = "http://127.0.0.1:" + closedPort + "/games/coreluigi.zip";
        startDownload("Luigi", refused);
        awaitStatus(refused, 4);
        assertFalse(new File(app.getAppRootPath() + "coreluigi").exists());

        // The server answers 404: three attempts, then failed.
        status = 404;
        String missing = url("corewario");
        startDownload("Wario", missing);
        awaitStatus(missing, 4);
        // The counter is fresh in this test, and the refused attempts never reach this server, so
        // 3 counts the 404 attempts only.
        assertEquals(3, requests.get());
        // Reset so the next case gets a normal answer.
        status = 200;

        // A body that is not a zip fails when unzipped.
        notAZip = true;
        String broken = url("corekirby");
        startDownload("Kirby", broken);
        awaitStatus(broken, 4);
    }

    @Test
    public void serverIgnoringRangeRestartsTheFileFromZero() throws Exception {
        openScreen();
        ignoreRange = true;
        String url = url("coresamus");
        // A stale 100-byte partial file makes the task ask for a range. The server answers 200
        // with the whole zip, so the file must end at the zip's length, not 100 bytes more.
        Files.write(new File(app.getAppRootPath() + "coresamus.zip").toPath(), new byte[100]);
        startDownload("Samus", url);
        awaitStatus(url, 1);
        assertEquals(zip("coresamus").length, new File(app.getAppRootPath() + "coresamus.zip").length());
        assertArrayEquals(rom, Files.readAllBytes(new File(app.getAppRootPath() + "coresamus/coresamus").toPath()));
    }

    @Test
    public void zipWithoutLengthIsStoredLaunchableWhileTheEmulatorIsInFront() throws Exception {
        openScreen();
        // Replaces the task that openScreen set up, so the emulator is reported in front while the
        // download runs.
        inFront(EmuActivity.class);
        noLength = true;
        String url = url("coretoad");
        startDownload("Toad", url);
        awaitStatus(url, 1);
        // Even without a Content-Length, the stored total ends as the full zip length.
        assertEquals(zip("coretoad").length, DownloadManager.getInstance().getDownloadByUrl(url).getTotalSize());
        assertArrayEquals(rom, Files.readAllBytes(new File(app.getAppRootPath() + "coretoad/coretoad").toPath()));
    }

    @Test
    public void aListenerLeavingInItsOwnCallbackLetsTheDownloadGoOn() throws Exception {
        openScreen();
        // A one-slot array lets the handler refer to the proxy it is being built into.
        TaskManager.Listener[] once = new TaskManager.Listener[1];
        // A dynamic proxy implements Listener whatever its methods are. Its first callback of any
        // kind removes it from TaskManager, and the download must still reach status 1.
        once[0] = (TaskManager.Listener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TaskManager.Listener.class},
                (proxy, method, args) -> {
                    TaskManager.getInstance().removeListener(once[0]);
                    return null;
                });
        TaskManager.getInstance().addListener(once[0]);
        String url = url("coreyoshi");
        startDownload("Yoshi", url);
        awaitStatus(url, 1);
    }

    @Test
    public void downloadManagerListsByTabAndAnswersUnknownUrls() {
        DownloadManager dm = DownloadManager.getInstance();
        String dir = app.getAppRootPath();
        // Three rows are inserted directly and no download runs; the queries below work on these
        // rows alone.
        dm.insertDownload(new DownLoadModel("u1", "1", dir, dir + "a", dir + "a.zip", 0, "1M", 0, 1, 100, "Alpha", "a.zip", "", "0", 2, "11,41"));
        dm.insertDownload(new DownLoadModel("u2", "-1", dir, dir + "b", dir + "b.gba", 0, "1M", -1, 1, 0, "Beta", "b.gba", "", "0", 1, ""));
        dm.insertDownload(new DownLoadModel("u3", "3", dir, dir + "c", dir + "c.zip", 0, "1M", 0, 3, 40, "Gamma", "c.zip", "", "0", 3, "12"));

        // Type 0 lists every row.
        assertEquals(3, dm.getDownloadByType(0).size());
        assertEquals("u2", dm.getDownloadByType(-1).get(0).getDownloadUrl());
        // u1 is the only row whose list includes 41.
        assertEquals("u1", dm.getDownloadByType(41).get(0).getDownloadUrl());
        // Type 1 matches no row, even though 1 occurs inside 11 and 12.
        assertTrue(dm.getDownloadByType(1).isEmpty());
        assertEquals(2, dm.getAllFinishDownload().size());
        assertTrue(dm.getAllNotFinishDownload());
        // Search matches part of a game name: amm finds Gamma.
        assertEquals("Gamma", dm.searchDownloadByKey("amm").get(0).getGameName());

        // A URL with no row reports -2; updating it stores nothing, and isExist stays false.
        assertEquals(-2, dm.getDownloadTaskStatus("none"));
        dm.updataDownload("none", 5);
        assertFalse(dm.isExist("none"));
        // A task with an empty URL makes submit return the empty string.
        assertEquals("", TaskManager.getInstance().submit(new DownloadTask("", "x.zip", dir, "x")));

        // Deleting finished rows leaves one row, and none of the remaining rows counts as
        // finished.
        dm.deleteAllFinishDownload();
        assertEquals(1, dm.getDownloadByType(0).size());
        assertTrue(dm.getAllFinishDownload().isEmpty());
    }
}
