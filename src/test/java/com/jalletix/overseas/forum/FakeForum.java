/*
 * Serves canned forum JSON from a local HttpServer on a free loopback port, and points the JVM's
 * HTTP proxy properties at it so the app's plain-HTTP calls reach handle whatever host they name.
 * handle records each request URI and then picks an answer from the end of the path. The list
 * endpoints share page and rows, which filter the thirteen rows built by row, and detail extends
 * one row with body HTML and a comment. Tests steer the server through the volatile fields, which
 * the server thread reads on every request, and must call stop so the proxy properties do not leak
 * into later tests.
 */
package com.jalletix.overseas.forum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A forum host for the tests, reached through the JVM proxy setting (requests arrive with absolute
 * URIs). 13 posts: pid 1 is a Google Play card, even pids are post cards in forum 3, other odd pids
 * game cards in forum 4; "mario" is in pid 2's subject and pid 5's message. Pid 4's detail has no
 * subject.
 */
class FakeForum {

    /**
     * Request URIs in arrival order, including ones dropped by hangUp; copy-on-write because the
     * server thread adds to it while test threads read and clear it.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Decoded form bodies posted to the click-report endpoint, one entry per call.
     */
    final List<String> clicks = new CopyOnWriteArrayList<>();
    /**
     * When true, every path, known or not, gets a non-JSON body so the client's parsing fails; it
     * is checked before answer.
     */
    volatile boolean broken;
    /**
     * When true, the exchange is closed without a response, so the client sees a dropped
     * connection; the request is still recorded.
     */
    volatile boolean hangUp;
    /** When set, the answer to every call. */
    volatile String answer;
    private final HttpServer server;

    FakeForum() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        // Set after start so the real port is known; from here until stop, HTTP connections in
        // this JVM that honour these properties are routed here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    void stop() {
        // Delay 0 stops at once, without waiting for exchanges still open.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Plain substring match over raw URIs, so checks such as "page=2&limit=10" depend on the order
     * the client writes its query parameters in.
     */
    boolean saw(String part) {
        for (String r : requests) {
            if (r.contains(part)) return true;
        }
        return false;
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String uri = ex.getRequestURI().toString();
        requests.add(uri);
        // Closing before sendResponseHeaders drops the connection before any status line is sent.
        if (hangUp) {
            ex.close();
            return;
        }
        Uri u = Uri.parse(uri);
        // Stays null for paths that match nothing, which become an empty 404 further down.
        String json = null;
        try {
            if (broken) {
                json = "not json";
            } else if (answer != null) {
                json = answer;
            } else if (u.getPath().endsWith("/getForumInfo")) {
                // Each forum's link ends in its name with the spaces removed, so "RPG Board" ends
                // in RPGBoard.
                json = "{\"data\":{\"list\":[" + forum("GBA Forum") + "," + forum("RPG Board") + "," + forum("FC Board") + "]}}";
            } else if (u.getPath().endsWith("/getIndexList")) {
                // Home feed has no fid or keyword, so all 13 rows page through: with limit 10,
                // page 1 gives 10 rows and page 2 gives 3.
                json = page("list", null, null, u);
            } else if (u.getPath().endsWith("/getPostByType")) {
                // Board listing filtered by fid; fid 4 matches the odd pids 1 to 13, which makes 7
                // rows.
                json = page("post_list", u.getQueryParameter("fid"), null, u);
            } else if (u.getPath().endsWith("/search/index")) {
                // Search filters by keyword and, if one is given, by fid: "mario" matches pids 2
                // and 5, or only pid 2 with fid 3.
                json = page("res", u.getQueryParameter("fid"), u.getQueryParameter("keyword"), u);
            } else if (u.getPath().endsWith("/forum/detail")) {
                json = detail(u.getQueryParameter("pid"));
            } else if (u.getPath().endsWith("/Google_middleware/main")) {
                // The click report arrives as a form body, which is kept decoded for the tests to
                // inspect.
                clicks.add(read(ex.getRequestBody()));
                json = "{\"code\":200}";
            }
        } catch (Exception e) {
            // JSON and number-parsing errors are checked or unexpected, so they are rethrown
            // unchecked to fit the handler's signature.
            throw new RuntimeException(e);
        }
        byte[] body = json == null ? new byte[0] : json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // A length of -1 means no body at all, so the 404 for an unknown path carries only
        // headers, with the JSON content type still set.
        ex.sendResponseHeaders(json == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String forum(String name) {
        // Built by concatenation, so a name must contain no quote or backslash.
        return "{\"name\":\"" + name + "\",\"link\":\"http://forum-api.example/board/" + name.replace(" ", "") + "\"}";
    }

    private static String page(String key, String fid, String keyword, Uri u) throws Exception {
        // page is 1-based and both parameters are required (parseInt throws on null); page 2 with
        // limit 10 asks rows for matches from the 11th on.
        int page = Integer.parseInt(u.getQueryParameter("page"));
        int limit = Integer.parseInt(u.getQueryParameter("limit"));
        return "{\"data\":{\"" + key + "\":" + rows(fid, keyword, (page - 1) * limit + 1, limit) + "}}";
    }

    /** Rows of the matching posts from the n-th match on, at most limit of them. */
    static JSONArray rows(String fid, String keyword, int from, int limit) throws Exception {
        JSONArray rows = new JSONArray();
        int n = 0;
        // Stops after pid 13 or once limit rows are collected, whichever comes first.
        for (int pid = 1; pid <= 13 && rows.length() < limit; pid++) {
            JSONObject row = row(pid);
            // fid is compared as a string, and the keyword is matched case-insensitively over
            // subject plus message, so "mario" hits both "Mario tips" and the pid 5 message.
            boolean match = (fid == null || fid.equals(row.getString("fid")))
                    && (keyword == null || (row.getString("subject") + row.getString("message")).toLowerCase().contains(keyword.toLowerCase()));
            // n counts only matches, because ++n runs only when match is true; with from 11, the
            // first ten matches are skipped.
            if (match && ++n >= from) rows.put(row);
        }
        return rows;
    }

    static JSONObject row(int pid) throws Exception {
        // display_type is 1 for pid 1, 2 for even pids and 3 for the other odd pids.
        int type = pid == 1 ? 1 : pid % 2 == 0 ? 2 : 3;
        // Only type 3 rows get a game id, a name and a download URL; the other types carry empty
        // strings in those fields.
        JSONObject game = new JSONObject().put("game_id", type == 3 ? "g" + pid : "").put("game_name", type == 3 ? "Game " + pid : "")
                .put("game_desc", "A game").put("game_size", "1.5").put("game_ico_remote", "http://forum-api.example/icon.png")
                .put("game_down_url_mote", type == 3 ? "http://forum-api.example/games/game" + pid + ".zip" : "")
                .put("game_tag_info", new JSONArray().put(new JSONObject().put("id", "1")));
        // Every row carries Play data whatever its type, and praise equals the pid.
        return new JSONObject().put("display_type", type).put("pid", "" + pid).put("fid", pid % 2 == 0 ? "3" : "4")
                .put("fname", pid % 2 == 0 ? "RPG Board" : "FC Board")
                .put("subject", pid == 2 ? "Mario tips" : "Post " + pid)
                .put("message", pid == 5 ? "Where is mario hiding?" : "Body of post " + pid)
                .put("nickname", "user" + pid).put("tags", new JSONArray().put(new JSONObject().put("tag_name", "Guide")))
                .put("praise", pid).put("commit", 2).put("comment", 2).put("view", 100).put("game_state", 0)
                .put("goole_play", new JSONObject().put("icon", "http://forum-api.example/icon.png").put("quality", "4.5")
                        .put("game_name", "Star Quest").put("description", "On Google Play").put("package_name", "com.example.starquest"))
                .put("relation_game", game);
    }

    private static String detail(String pid) throws Exception {
        // Starts from the list row so that fid, subject and game data agree with the lists, then
        // replaces message with HTML: text, an image, more text and a video. A non-numeric pid
        // makes parseInt throw.
        JSONObject post = row(Integer.parseInt(pid)).put("uid", 101).put("avatar_src", "http://forum-api.example/a.png")
                .put("add_time", "2024-05-01 10:00").put("cdn_url", "http://forum-api.example")
                .put("copper_title", new JSONObject().put("battleTitle", "Novice").put("battleColor", "#ff8800"))
                .put("is_moderator", true).put("tag_info", new JSONObject().put("tag_name", "Guide"))
                .put("employ_tags", new JSONArray().put(new JSONObject().put("tag_name", "Staff")))
                .put("message", "<p>First part</p><img src=\"/img/a_size_640_480.png\" data-large=\"/img/a_large.png\">"
                        + "<p>Watch this:</p><video src=\"http://forum-api.example/v.mp4\" poster=\"/img/v.png\"></video>");
        if (pid.equals("4")) post.remove("subject");
        JSONObject reply = new JSONObject().put("pid", "r1").put("uid", 103).put("nickname", "carol").put("message", "Thanks!");
        // One comment with one picture, in both a pic_list and a raw_pic_list, and one nested
        // reply.
        JSONObject comment = new JSONObject().put("pid", "c1").put("uid", 102).put("nickname", "bob").put("floor", 1)
                .put("add_time", "2024-05-02 09:00").put("message", "Nice post").put("pic_list", new JSONArray().put("http://forum-api.example/s1.png"))
                .put("raw_pic_list", new JSONArray().put("http://forum-api.example/l1.png"))
                .put("reply_list", new JSONArray().put(reply));
        return new JSONObject().put("data", new JSONObject().put("posts", post).put("comment_list", new JSONArray().put(comment))).toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read reports the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        // Form encoding writes spaces as '+', so they are turned back before percent-decoding; an
        // encoded plus (%2B) survives because the replace runs first.
        return Uri.decode(out.toString("UTF-8").replace('+', ' '));
    }

    /**
     * Runs the main looper until the condition holds (network threads answer meanwhile), one task at
     * a time with the clock moving on, so that animations which post themselves again (the
     * pull-to-refresh header) come to an end.
     */
    static void pumpUntil(BooleanSupplier condition) throws InterruptedException {
        // A 20-second limit on the real clock, because the Robolectric clock is pushed forward
        // artificially below.
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // An idle looper means everything waits on network threads, so a short sleep lets them
            // post their callbacks.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            // The clock moves 16 ms, about one frame, on every round, idle or not, so tasks posted
            // with a delay eventually come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }
}
