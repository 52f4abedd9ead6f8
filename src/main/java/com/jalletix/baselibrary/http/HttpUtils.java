/*
 * Sends requests on one OkHttpClient shared by every call, so all requests reuse its connection
 * pool and threads. Each method builds a Request and enqueues it; none waits, and success or
 * failure reaches only the Callback. postForm builds a form body and hands it to post, while
 * postJson and getWithHeaders add the app and device headers.
 */
package com.jalletix.baselibrary.http;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous HTTP calls on one shared OkHttp client. The callback runs on OkHttp's thread.
 */
public class HttpUtils {

    /**
     * Content type of postJson bodies; the JSON string is encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient();

    public static void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public static void postForm(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are added in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        post(url, form.build(), callback);
    }

    public static void post(String url, RequestBody body, Callback callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /**
     * Posts a JSON body, identifying the app and device and carrying the token in headers.
     */
    public static void postJson(String url, String appId, String deviceId, String token, String json, Callback callback) {
        // header replaces any earlier value of the same name. OkHttp rejects a null header value,
        // so appId, deviceId and token must all be non-null.
        Request request = new Request.Builder().url(url)
                .header("appId", appId)
                .header("deviceId", deviceId)
                .header("token", token)
                .post(RequestBody.create(JSON, json))
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * A GET that identifies the app and device in headers.
     */
    public static void getWithHeaders(String url, String appId, String deviceId, Callback callback) {
        Request request = new Request.Builder().url(url)
                .header("appId", appId)
                .header("deviceId", deviceId)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
