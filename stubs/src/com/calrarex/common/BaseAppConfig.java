// Stand-in for the emulator library's base configuration (com.calrarex.common.BaseAppConfig):
// the shared settings AppConfig fills and reads, and copyGuide, which puts the bundled guide
// files (assets folder "guide") into the app's files folder.
package com.calrarex.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseAppConfig {

    public static int versionCode;
    public static int language;
    public static boolean enableAudio;
    public static int renderMode;
    public static boolean renderQuality;
    public static int frameSkip;
    public static int screenOrientation;
    public static int screenMode;
    public static boolean enablePad;
    public static boolean enableVibrator;
    public static boolean enablePhysicalKey;
    public static int cpuCores;
    public static boolean IsXperiaPlay;
    public static int turboSpeed;
    public static boolean bAutoLayoutBtn;
    public static boolean oneController;
    public static boolean autoSearchRom;
    public static int vkeypadLayout;
    public static float controlScale;

    /**
     * Copies each file of the assets folder "guide" into <files dir>/guide/, keeping files already
     * there.
     */
    public static void copyGuide(Context context) {
        AssetManager am = context.getAssets();
        File dir = new File(context.getFilesDir(), "guide");
        dir.mkdirs();
        try {
            for (String name : am.list("guide")) {
                File f = new File(dir, name);
                if (f.exists()) {
                    continue;
                }
                InputStream is = am.open("guide/" + name);
                OutputStream os = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int n;
                while ((n = is.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
                os.close();
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
