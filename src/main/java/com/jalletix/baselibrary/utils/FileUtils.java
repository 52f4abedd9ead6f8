/*
 * Copies, deletes and measures files and folder trees. rootDir starts on external storage and init
 * moves it to the private files folder, so code reading rootDir before init gets the external
 * path. copyFile and copyFolder report failure by returning false. The recursive helpers use
 * listFiles returning null to tell a plain or missing file from a folder.
 */
package com.jalletix.baselibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. rootDir is the folder the app keeps its files under; it ends in "/".
 */
public class FileUtils {

    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * Moves rootDir to the app's private files folder, which the app can always write.
     */
    public static void init(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/";
    }

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Copies one file; false when it could not be read or written.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        // FileOutputStream creates destPath or truncates it, so an existing file is overwritten. A
        // missing source throws FileNotFoundException, which is an IOException, so it also ends in
        // false.
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            LogUtils.log("copyFile " + srcPath + ": " + e.getMessage());
            return false;
        } finally {
            // Either stream may still be null when opening failed; close skips it.
            close(in);
            close(out);
        }
    }

    /**
     * Copies the folder srcPath, with everything in it, into destDir: "/a/game" gives
     * destDir + "game".
     */
    public static boolean copyFolder(String srcPath, String destDir) {
        File src = new File(srcPath);
        File dest = new File(destDir, src.getName());
        if (src.isFile()) {
            return copyFile(src.getPath(), dest.getPath());
        }
        File[] children = src.listFiles();
        // listFiles is null for a missing path. The destination folder is reused when it exists
        // and created otherwise.
        if (children == null || !(dest.isDirectory() || dest.mkdirs())) {
            return false;
        }
        for (File child : children) {
            // Each child copies into dest, one level deeper; the first failure stops the walk and
            // leaves what was already copied.
            if (!copyFolder(child.getPath(), dest.getPath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFileTree(File file) {
        // Children go first because a folder can only be deleted once it is empty; a plain file
        // has no children and is deleted at once.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileTree(child);
            }
        }
        file.delete();
    }

    /**
     * Bytes of a file, or of all files in a folder and its subfolders.
     */
    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file returns its length and a missing path returns 0; an empty folder sums
            // to 0.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
