/*
 * Static helpers for the download package: deleting files and folders, formatting byte counts for
 * display, building an avatar image address from a user id, and handing a download to the system
 * DownloadManager. They keep no state, except that enqueueDownload saves the returned download id
 * in shared preferences.
 */
package com.jalletix.baselibrary.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 下载工具类
 */
public class DownloadUtils {

    /**
     * 删除文件
     */
    public static boolean deleteRecursive(File file) {
        // Each file or folder is first renamed to a time-based name in its parent folder and then
        // the renamed entry is deleted. The result is only whether the final delete of file itself
        // succeeded, and a path that is neither a file nor a folder returns false.
        boolean b = false;
        if (file.isFile()) {
            File file2 = new File(file.getParent() + "/" + System.currentTimeMillis());
            file.renameTo(file2);
            try {
                b = file2.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (file.isDirectory()) {
            File[] fileArray = file.listFiles();
            if (fileArray == null || fileArray.length == 0) {
                try {
                    File file2 = new File(file.getParent() + File.separator + System.currentTimeMillis());
                    file.renameTo(file2);
                    b = file2.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Children are deleted first, since a folder delete succeeds only when the folder
                // is empty; their results are not used.
                for (int i = 0; i < fileArray.length; i++) {
                    deleteRecursive(fileArray[i]); // 递归调用删除
                }
                File file2 = new File(file.getParent() + File.separator + System.currentTimeMillis());
                file.renameTo(file2);
                try {
                    b = file2.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Picks the unit the size falls under, with a factor of 1024 between units, and rounds to a
     * whole number: 500 gives "500B", and 1536 gives "2KB" because 1.5 rounds half-even to 2.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#");
        String bytes;
        if (size < 1024) {
            bytes = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            bytes = df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            bytes = df.format((double) size / (1024 * 1024)) + "M";
        } else {
            bytes = df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
        if (bytes.equals(".0B") || bytes.equals(".00B"))
            bytes = "0B";
        return bytes;
    }

    /**
     * Uses the same units as formatSize but with two decimals: 1536 gives "1.50KB". With the
     * "#.00" pattern a size of 0 comes out as ".00B", which the check below turns into "0B".
     */
    public static String formatSizeWithDecimals(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String bytes;
        if (size < 1024) {
            bytes = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            bytes = df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            bytes = df.format((double) size / (1024 * 1024)) + "M";
        } else {
            bytes = df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
        if (bytes.equals(".0B") || bytes.equals(".00B"))
            bytes = "0B";
        return bytes;
    }


    /**
     * Puts the user id into a fixed image address with a .png suffix; the id is inserted without
     * encoding.
     */
    public static String buildAvatarUrl(String userId) {
        return "http://img.example/upload/images/headportrait/public/" + userId + ".png";
    }

    // 调用系统的下载软件下载
    public static void enqueueDownload(Context context, String downloadUrl, String fileName) {
        // The file goes to the public "download" folder on external storage, is typed as an
        // Android package, and shows a notification while running and after it completes.
        DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 将下载请求加入下载队列
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir("download", fileName);
        request.setDescription("正在下载");
        // 通知栏显示的条件 常用参数有 1.VISIBILITY_HIDDEN-FLAG_HIDE_NOTIFICATION
        // 2.VISIBILITY_VISIBLE_NOTIFY_COMPLETED-FLAG_VISIBLE_NOTIFY_COMPLETED
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);

        long id = mDownloadManager.enqueue(request);

        // The id from enqueue is saved under one fixed key, so each call replaces the id saved
        // before; commit writes it before returning.
        SharedPreferences sp = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
        sp.edit().putLong("plato", id).commit();
    }


}
