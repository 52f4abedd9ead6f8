/*
 * Checks under Robolectric that DownloadUtils hands an APK URL to the system DownloadManager with
 * the package-archive MIME type and keeps the request id in shared preferences. It also checks the
 * two byte-size formatters. The shadow below replaces one Request method so that a request may
 * name any public folder. The enqueue test then reads the stored id back and uses it to look up
 * the exact request in the shadowed manager.
 */
package com.jalletix.baselibrary.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/** An APK handed to the system download manager, and the size texts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadUtilsTest.LegacyStorageRequest.class)
public class DownloadUtilsTest {

    /**
     * A phone gives an app that targets SDK 28 the legacy external storage, where a request may
     * name any public folder; Robolectric's request takes only the standard folder names.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * Robolectric injects the real Request behind this shadow, so the destination is set on
         * the same object the test later inspects.
         */
        @RealObject
        private DownloadManager.Request real;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Resolves the folder the same way for any dirType, standard or not, and creates it so
            // that the file URI points into an existing directory.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            // Setting a plain file URI keeps the request's own state, and returning the real
            // request keeps chained builder calls working.
            return real.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
        }
    }

    @Test
    public void apkGoesToTheSystemDownloaderAndItsIdIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadUtils.enqueueDownload(context, "http://host.example/app.apk", "app.apk");

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The preferences file and key must match the ones DownloadUtils writes; -1 is only the
        // default when nothing was stored.
        long id = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).getLong("plato", -1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals("http://host.example/app.apk", request.getUri().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType());
    }

    @Test
    public void sizeTexts() {
        // 1536 bytes is 1.5 KB: formatSize shows no decimals, giving 2KB, while
        // formatSizeWithDecimals keeps two places, giving 1.50KB. Zero gives 0B, and 3 × 1024 ×
        // 1024 = 3145728 bytes gives 3M.
        assertEquals("2KB", DownloadUtils.formatSize(1536));
        assertEquals("1.50KB", DownloadUtils.formatSizeWithDecimals(1536));
        assertEquals("0B", DownloadUtils.formatSizeWithDecimals(0));
        assertEquals("3M", DownloadUtils.formatSize(3L * 1024 * 1024));
    }
}
