/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until that runs; subclasses supply the game folder.
 */
package com.jalletix.baselibrary.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Application base of the library: keeps the running instance for code that has no Context.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * True for a debug build (android:debuggable).
     */
    public boolean isDebuggable() {
        // FLAG_DEBUGGABLE is one bit of flags; the mask is nonzero only when that bit is set.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The folder games are stored in, ending in "/".
     */
    public abstract String getGameDirectory();
}
