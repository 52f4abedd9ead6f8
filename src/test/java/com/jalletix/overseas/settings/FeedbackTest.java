/*
 * Runs the feedback page's image upload end to end. A local HttpServer records every request and
 * answers with JSON holding one image URL. The JVM's http.proxyHost and http.proxyPort send
 * plain-HTTP traffic to that server, so requests addressed to the feedback host land there. Two
 * PNGs written to the files directory are listed through AppShell.DevicePictures, registered under
 * the media store authority. pickAllPictures calls the page's JsBridge, picks every picture in
 * MyAlbumActivity, returns the result to the feedback screen and waits for the page's callback.
 * The tests then check the uploaded bodies and the JavaScript handed back, or the failure reply
 * when the server refuses.
 */
package com.jalletix.overseas.settings;

import static com.jalletix.overseas.settings.Pump.pumpUntil;

import com.gba.a.AppShell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.gba.a.R;
import com.jalletix.overseas.main.activity.FeedBackActivity;
import com.jalletix.overseas.main.activity.MyAlbumActivity;
import com.jalletix.overseas.view.LJWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page asks for images, two are picked in MyAlbumActivity, compressed, uploaded to the
 * feedback host (a server on this machine reached through the JVM proxy setting) and their URLs
 * handed to the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
    /**
     * Prefix of the URLs the server returns; each upload gets the next number, so two uploads give
     * 1.jpg and 2.jpg.
     */
    private static final String IMAGES = "http://feedback-api.example/game_feedback/images/";
    /** The pictures the device's media store lists. */
    private static final List<String> pictures = AppShell.DevicePictures.paths;

    /**
     * Copy-on-write lists, because the server's handler thread adds entries while the test thread
     * reads them.
     */
    private final List<byte[]> uploads = new CopyOnWriteArrayList<>();
    private final List<String> uploadUris = new CopyOnWriteArrayList<>();
    /**
     * volatile so a value set by the test is seen on the handler thread; when true the handler
     * answers 500 with no body.
     */
    private volatile boolean refuse;
    private HttpServer server;
    private Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buffer = new byte[8192];
                // The whole request body is read before any answer is sent.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            uploadUris.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            uploads.add(body.toByteArray());
            // The count includes this request, so the first upload is answered with 1.jpg and the
            // second with 2.jpg.
            byte[] answer = ("{\"code\":1,\"data\":[\"" + IMAGES + uploads.size() + ".jpg\"]}").getBytes(StandardCharsets.UTF_8);
            // A response length of -1 tells HttpServer there is no body, which matches the refused
            // case where nothing is written.
            ex.sendResponseHeaders(refuse ? 500 : 200, refuse ? -1 : answer.length);
            if (!refuse) {
                ex.getResponseBody().write(answer);
            }
            ex.close();
        });
        server.start();
        // A client using these properties sends the full URL as the request target, which is why
        // uploadUris records an absolute URL.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        // pictures is a static list read by the provider, so it is cleared to drop entries left by
        // earlier tests.
        pictures.clear();
        pictures.add(picture("big.png", 1600, 1200));
        pictures.add(picture("small.png", 300, 200));
        // The provider is created under the media store authority so that queries for device
        // images reach it.
        Robolectric.buildContentProvider(AppShell.DevicePictures.class).create(MediaStore.AUTHORITY);
    }

    private String picture(String name, int width, int height) throws Exception {
        // Solid blue bitmaps saved as PNG at quality 100; the upload check later depends only on
        // their 1600x1200 and 300x200 sizes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @After
    public void tearDown() {
        // Destroys every activity the test built, then stops the server and clears the proxy
        // properties so that later tests are not routed to a stopped port.
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the page's image request with every picture picked; returns the page's web view. */
    private ShadowWebView pickAllPictures() throws Exception {
        ActivityController<FeedBackActivity> feedback = Robolectric.buildActivity(FeedBackActivity.class,
                FeedBackActivity.newIntent(app, "Feedback")).setup();
        controllers.add(feedback);
        FeedBackActivity activity = feedback.get();
        ShadowWebView page = shadowOf(((LJWebView) activity.findViewById(R.id.webview)).getWebView());
        // The resume call into the page is the last URL loaded before the bridge is invoked.
        assertEquals("javascript:papaActivityOnResume()", page.getLastLoadedUrl());

        ((FeedBackActivity.JsBridge) page.getJavascriptInterface("JsBridge")).goChoiceUploadImage();
        // Lets anything the bridge call posted run on the main thread before the picker request is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        // The picker must be started for a result with request code 256; receiveResult below
        // replays that request through the same intent.
        assertEquals(256, pick.requestCode);
        assertEquals(MyAlbumActivity.class.getName(), pick.intent.getComponent().getClassName());

        ActivityController<MyAlbumActivity> album = Robolectric.buildActivity(MyAlbumActivity.class, pick.intent).setup();
        controllers.add(album);
        GridView grid = (GridView) album.get().findViewById(R.id.album_grid);
        assertEquals(pictures.size(), grid.getAdapter().getCount());
        for (int i = 0; i < pictures.size(); i++) {
            // A null view is enough for the click; each position is clicked once, in order, which
            // selects every picture.
            grid.performItemClick(null, i, i);
        }
        album.get().findViewById(R.id.album_done).performClick();
        ShadowActivity picked = shadowOf(album.get());
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        // The result carries the picked paths in grid order, equal to the pictures list.
        assertEquals(pictures, picked.getResultIntent().getExtras().get("key_selected_images"));

        // receiveResult matches the pending request by its intent and delivers the album's result
        // intent to the feedback screen.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked.getResultIntent());
        // Waits for the page's upload callback; by then the loading dialog must exist and already
        // be hidden.
        pumpUntil(() -> page.getLastLoadedUrl().startsWith("javascript:papaChoiceAndUploadImg("));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertFalse(loading.isShowing());
        return page;
    }

    @Test
    public void pickedImagesAreCompressedUploadedAndHandedToThePage() throws Exception {
        ShadowWebView page = pickAllPictures();

        // Each request was answered with a single URL, yet the page receives both in one JSON
        // object, in upload order.
        assertEquals("javascript:papaChoiceAndUploadImg('{\"code\":1,\"data\":[\"" + IMAGES + "1.jpg\",\""
                + IMAGES + "2.jpg\"]}')", page.getLastLoadedUrl());
        assertEquals(2, uploads.size());
        assertEquals("POST http://feedback-api.example/game_feedback/uploadImage", uploadUris.get(0));
        // each upload is one multipart "file" part holding a JPEG, the big picture scaled down to 800x600
        String part = new String(uploads.get(0), StandardCharsets.ISO_8859_1);
        assertTrue(part, part.contains("name=\"file\"; filename=\"compress_") && part.contains("Content-Type: image/jpeg"));
        // Decoding starts at the first occurrence of these two bytes, which skips the multipart
        // headers in front of the image data, and runs to the end of the body.
        int start = part.indexOf("\u00ff\u00d8");
        Bitmap uploaded = BitmapFactory.decodeByteArray(uploads.get(0), start, uploads.get(0).length - start);
        // 1600x1200 halved gives 800x600, keeping the 4:3 ratio.
        assertEquals(800, uploaded.getWidth());
        assertEquals(600, uploaded.getHeight());
    }

    @Test
    public void refusedUploadsHandThePageNothing() throws Exception {
        refuse = true;
        ShadowWebView page = pickAllPictures();

        // Both pictures are still sent when the server refuses, and the page receives code 0 with
        // null data instead of URLs.
        assertEquals(2, uploads.size());
        assertEquals("javascript:papaChoiceAndUploadImg('{\"code\":0,\"data\":null}')", page.getLastLoadedUrl());
    }
}
