/*
 * Small file helpers: open a stream, read a length, and close without throwing.
 */
package com.tencent.log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreams {

    /**
     * The caller owns the stream and can end it with close.
     */
    public static InputStream openInputStream(String fileName) throws IOException {
        return new FileInputStream(fileName);
    }

    public static long getFileSize(String fileName) {
        // File.length gives 0 when the file does not exist.
        return new File(fileName).length();
    }

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
