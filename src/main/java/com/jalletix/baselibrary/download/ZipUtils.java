/*
 * Extracts every entry of a zip archive into a target folder, creating folders as needed and
 * replacing files already there. Before anything is written for an entry, its output path is
 * checked to resolve inside the target folder. An entry outside it closes the archive and throws
 * IOException, leaving the earlier entries already extracted.
 */
package com.jalletix.baselibrary.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 下载Zip工具类
 */
public class ZipUtils {
    /**
     * 解压文件到指定目录
     *
     * @param zipFile 压缩包文件
     * @param descDir 解压后的文件路径
     * @return boolean
     * @throws IOException 读写失败时
     */
    public static boolean unzip(File zipFile, String descDir) throws IOException {
        // Returns true once all entries are written; every failure comes out as an exception, so
        // false is never returned.
        boolean flag = false;
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // The base path is re-decoded the same way as the entry paths below, so the containment
        // check compares paths built alike.
        File baseDir = new File(new String(descDir.getBytes("8859_1"), "UTF-8"));
        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory()) {
                // 创建目录
                String zipName = entry.getName();//原始文件名字
                String outPath = descDir + File.separator + zipName;//解压路径(原始名字)
                String dirPath = new String(outPath.getBytes("8859_1"), "UTF-8");
                File dir = new File(dirPath);
                if (!isInsideDir(baseDir, dir)) {
                    zip.close();
                    throw new IOException("Entry is outside of the target dir: " + zipName);
                }
                dir.mkdirs();
                continue;
            }

            String zipName = entry.getName();//原始文件名字
            String outPath = descDir + File.separator + zipName;//解压路径(原始名字)
            String filePath = new String(outPath.getBytes("8859_1"), "UTF-8");
            File res = new File(filePath);//文件夹+文件(原始名字)
            if (!isInsideDir(baseDir, res)) {
                zip.close();
                throw new IOException("Entry is outside of the target dir: " + zipName);
            }
            InputStream in = zip.getInputStream(entry);

            // An existing file is renamed to a time-based name and deleted, so the entry is
            // written to a fresh file.
            if (res.exists()) {
                File newRes = new File(res.getParent() + "/" + System.currentTimeMillis());
                res.renameTo(newRes);
                newRes.delete();
            }
            if (!res.exists()) {
                File dir = res.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                res.createNewFile();
            }
            // Copies in 4 KB reads, flushing after each write.
            OutputStream out = new FileOutputStream(res);
            int data;
            byte[] buffer = new byte[4096];
            while ((data = in.read(buffer)) > 0) {
                out.write(buffer, 0, data);
                out.flush();
            }
            in.close();
            out.close();
        }
        flag = true;
        zip.close();

        return flag;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator added to base
     * keeps a sibling such as "/data/app2" from matching base "/data/app", and the base itself
     * also counts as inside.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
}
