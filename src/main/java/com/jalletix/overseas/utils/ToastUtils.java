/*
 * Keeps one lazily made instance that shows toasts; the context given on later getInstance calls
 * is ignored.
 */
package com.jalletix.overseas.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short system toasts on the application context.
 */
public class ToastUtils {

    private static ToastUtils instance;
    private final Context context;

    private ToastUtils(Context context) {
        // Stores the application context, so the instance, which lives as long as the process,
        // does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils(context);
        }
        return instance;
    }

    public void showToastSystem(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
