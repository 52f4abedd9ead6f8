/*
 * Shared helpers for the game tests: rows inserted directly into DownloadManager, a loopback HTTP
 * server that serves generated game zips, the Robolectric main looper and the shadow task list.
 * Tests call game to seed rows and inFront before anything that checks the top screen. awaitStatus
 * steps the looper while a download runs on other threads, and the test that creates a ZipServer
 * must stop it.
 */
package com.jalletix.overseas.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What the game tests share: a game zip server on this machine, the front task, stored rows. */
final class GameTestSupport {

    private GameTestSupport() {
    }

    /**
     * ButterKnife's click debouncer is a static flag that a posted runnable sets back; a test that
     * ends before its looper runs leaves it off for the next test (a new process on a phone).
     */
    static void freshProcess() {
        // Uses Robolectric's reflection helper to set the static flag back to true before a test
        // clicks.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    static void idle() {
        // Runs the tasks already due on the main looper; tasks delayed into the future stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's task list: the given screen is in front (MyActivity.isTopActivity reads it). */
    static void inFront(Activity activity) {
        // Only one task is given, so the given activity is both the top activity and the only
        // running one.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(java.util.Collections.singletonList(task));
    }

    static String dir() {
        return MyApplication.getInstance().getGameDirectory();
    }

    /** A stored game row as the download and import paths write them. */
    static DownLoadModel game(String url, String name, int type, int status, String typeStr) {
        String zip = url.substring(url.lastIndexOf("/") + 1);
        // Game id "7" and size 1024 are the same for every row; progress is 100 only for status 1
        // and 0 otherwise.
        DownLoadModel m = new DownLoadModel(url, "7", dir(), dir() + zip.substring(0, zip.indexOf(".")), dir() + zip, 1024,
                "1M", type, status, status == 1 ? 100 : 0, name, zip, "", "0", 0, typeStr);
        DownloadManager.getInstance().insertDownload(m);
        return m;
    }

    /** Runs the main looper until the stored status of url is the expected one. */
    static void awaitStatus(String url, int expected) throws InterruptedException {
        // Waits at most 20 s, running the looper and checking every 20 ms; on timeout the final
        // assert fails and reports the status last stored.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (DownloadManager.getInstance().getDownloadTaskStatus(url) == expected) {
                return;
            }
            Thread.sleep(20);
        }
        assertEquals(expected, DownloadManager.getInstance().getDownloadTaskStatus(url));
    }

    /** Serves /<name>.zip holding <name>/<name>, with Range/206; can send it slowly, in 16 pieces. */
    static final class ZipServer {
        final HttpServer server;
        /**
         * Records each Range header in arrival order, in a list that the server's pool threads and
         * the test thread can both use.
         */
        final List<String> ranges = new CopyOnWriteArrayList<>();
        /**
         * Volatile so that a change the test makes is seen by the server threads on the next
         * request or piece.
         */
        volatile int pieceDelayMs;
        volatile int status = 200;
        /**
         * Filled from a Random seeded with 3, so the bytes are the same on every run and tests can
         * compare the unpacked file with them.
         */
        final byte[] rom = new byte[200 * 1024];

        ZipServer() throws IOException {
            new java.util.Random(3).nextBytes(rom);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", this::serve);
            server.start();
        }

        String url(String name) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".zip";
        }

        void stop() {
            server.stop(0);
        }

        /**
         * Builds the zip afresh for each request, holding the single entry name/name; for
         * "/mario.zip" the name is mario.
         */
        private void serve(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(1, path.length() - ".zip".length());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream out = new ZipOutputStream(bytes);
            out.putNextEntry(new ZipEntry(name + "/" + name));
            out.write(rom);
            out.close();
            byte[] zip = bytes.toByteArray();
            String range = ex.getRequestHeaders().getFirst("Range");
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            try (OutputStream body = ex.getResponseBody()) {
                int from = 0;
                // A non-200 status sends only headers, with no body (-1), and nothing else.
                if (status != 200) {
                    ex.sendResponseHeaders(status, -1);
                    return;
                }
                if (range != null) {
                    ranges.add(range);
                    // Takes the start offset from a header shaped "bytes=N-", so "bytes=5000-"
                    // gives 5000, then answers 206 with the rest of the zip and a matching
                    // Content-Range.
                    from = Integer.parseInt(range.substring(6, range.length() - 1));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
                    ex.sendResponseHeaders(206, zip.length - from);
                } else {
                    ex.sendResponseHeaders(200, zip.length);
                }
                // Each piece is a sixteenth of the zip plus one, so there are at most 16 writes; a
                // 1600-byte zip goes out as fifteen 101-byte pieces and one of 85.
                int piece = zip.length / 16 + 1;
                for (int at = from; at < zip.length; at += piece) {
                    body.write(zip, at, Math.min(piece, zip.length - at));
                    body.flush();
                    // Sleeps after every piece, including the last.
                    Thread.sleep(pieceDelayMs);
                }
            } catch (InterruptedException | IOException e) {
                // the probe request and a paused download hang up early
            }
        }
    }
}
