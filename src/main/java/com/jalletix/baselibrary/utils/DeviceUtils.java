/*
 * Reads this app's package, version and launcher package from the PackageManager, and the device's
 * Android id and model from system settings and Build. Every method is static and needs at most a
 * Context.
 */
package com.jalletix.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about this app and the device it runs on.
 */
public class DeviceUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The versionName of the installed app, "" when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The device's Android id, the number statistics records and requests identify it by.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The package of this app's launcher activity, "" when it has none.
     */
    public static String getLaunchPackageName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // No launcher activity gives a null intent, and the component is checked too before its
        // package is read.
        if (intent == null || intent.getComponent() == null) {
            return "";
        }
        return intent.getComponent().getPackageName();
    }
}
