/*
 * Streams the file at filePath to the peer in 8192-byte chunks, with no header or length, so the
 * receiver gets only the bytes and must learn the size by other means.
 */
package com.jalletix.overseas.tools.socket.entity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file sent to the peer as its raw bytes.
 */
public class SocketFileRequestBean extends SocketRequestBean {
    private String filePath;

    public SocketFileRequestBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Opening throws FileNotFoundException when the path is missing, which leaves out
        // untouched.
        InputStream in = new FileInputStream(filePath);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, and only len bytes of each chunk are written because
            // the last read can fill part of the buffer, e.g. a 10000-byte file goes out as 8192
            // then 1808 bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closes only the file; out stays open for the next message.
            in.close();
        }
    }

    @Override
    public String toString() {
        return " file=" + filePath;
    }
}
