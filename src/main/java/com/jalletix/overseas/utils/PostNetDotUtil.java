/*
 * Sends click reports as fire-and-forget form posts. Both public methods start from the fields
 * clientInfo builds about the app and device, add their own fields, and hand the map to post,
 * which sends it asynchronously and only logs the result. Nothing is sent when the app's own
 * package info can't be read.
 */
package com.jalletix.overseas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.jalletix.baselibrary.http.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reports forum clicks to the click-statistics host: a Google Play card (package and post id) and
 * a forum picked in the title popup.
 */
public class PostNetDotUtil {

    private static final String URL = "http://forumapi.example/forum/Google_middleware/main";

    public static void PostNetDot(Context context, String packageName, String pid) {
        Map<String, String> contentMap = clientInfo(context);
        if (contentMap == null) return;
        // Written as text, so a null pid is sent as "null".
        contentMap.put("link", "" + pid);
        contentMap.put("package_name", packageName);
        post(contentMap);
    }

    public static void PostTitleNetDot(Activity activity, String name, String homeTitle) {
        Map<String, String> contentMap = clientInfo(activity);
        if (contentMap == null) return;
        contentMap.put("title", name);
        contentMap.put("home_title", homeTitle);
        post(contentMap);
    }

    private static Map<String, String> clientInfo(Context context) {
        try {
            Map<String, String> contentMap = new HashMap<>();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Package name and version code run together, e.g. com.a.b with version 12 gives
            // "com.a.b12".
            contentMap.put("client", packageInfo.packageName + packageInfo.versionCode);
            contentMap.put("device", Build.DEVICE);
            contentMap.put("os", AppDevicesUtil.getOS());
            contentMap.put("ip", AppDevicesUtil.getIPAddress(context));
            return contentMap;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void post(Map<String, String> contentMap) {
        // The callbacks run on an OkHttp thread, not the main one, so they must not touch views.
        HttpUtils.postForm(URL, contentMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("TAG", "dot " + response.code());
                // Closed so the response body is released.
                response.close();
            }
        });
    }
}
