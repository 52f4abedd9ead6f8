/*
 * Writes debug messages to Logcat under one fixed tag, so one filter shows them all.
 */
package com.jalletix.baselibrary.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
