/*
 * Checks the file logger and FileDigest against values computed here. The logger test writes two
 * entries to the "gba" logger, flushes, and reads back the file getLogFile gives for the current
 * time. The digest test builds a 434-byte file whose first three 128-byte chunks each end exactly
 * where a SHA-1-padded message ends. That lets every per-chunk digest FileDigest reports be
 * checked with MessageDigest, alongside a short last chunk and an empty file.
 */
package com.tencent.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The file logger writes its file; the digests match the file. */
@RunWith(RobolectricTestRunner.class)
public class FileLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileLoggerWritesItsLogFile() throws Exception {
        FileLogger logger = FileLogger.getInstance(RuntimeEnvironment.getApplication(), "gba");
        logger.log("Emu", "I", "started", null);
        logger.log("Emu", "E", "failed", new IllegalStateException("boom"));
        // Flushing before reading ensures buffered entries are in the file.
        logger.flush();

        File file = logger.getLogFile(System.currentTimeMillis());
        // For the current time the logger is expected to use the name "1.gba.log".
        assertEquals("1.gba.log", file.getName());
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(text, text.contains("I/Emu: started"));
        assertTrue(text, text.contains("E/Emu: failed"));
        // The exception's class and message must be written along with the entry.
        assertTrue(text, text.contains("IllegalStateException: boom"));
    }

    @Test
    public void sha1AndChunkJsonMatchTheFile() throws Exception {
        // Each 128-byte chunk is built as the SHA-1 padding of a message, so the state after it
        // (the chunk's intermediate digest) equals the SHA-1 of that message.
        Random random = new Random(7);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        List<String> expected = new ArrayList<>();
        // Message i is every byte written so far: 100 bytes for i = 0, 228 (128 + 100) for i = 1
        // and 356 for i = 2.
        for (int i = 0; i < 3; i++) {
            byte[] extra = new byte[100];
            random.nextBytes(extra);
            data.write(extra);
            byte[] message = data.toByteArray();
            expected.add(sha1(message));
            // SHA-1 padding is 0x80, then zeros until the length is 56 mod 64, then the 64-bit bit
            // count. For 100 bytes that is 100 + 1 + 19 = 120, plus 8 = 128, and the same 28 bytes
            // bring 228 to 256 and 356 to 384.
            data.write(0x80);
            for (int k = 0; k < 19; k++) {
                data.write(0);
            }
            long bits = message.length * 8L;
            // The bit count is written big-endian, highest byte first. 100 bytes are 800 bits,
            // written as six zero bytes, then 0x03, 0x20.
            for (int k = 7; k >= 0; k--) {
                data.write((int) (bits >>> (8 * k)));
            }
        }
        byte[] tail = new byte[50];
        random.nextBytes(tail);
        data.write(tail);
        byte[] bytes = data.toByteArray();
        // Three padded chunks of 128 bytes plus the 50-byte tail make 434 bytes.
        assertEquals(3 * 128 + 50, bytes.length);
        File file = tmp.newFile("rom.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        String whole = sha1(bytes);
        // FileDigest.sha1, reading the file by path, must give the same hex digest as
        // MessageDigest over the bytes.
        assertEquals(whole, FileDigest.sha1(file.getPath()));

        StringBuilder total = new StringBuilder();
        // Chunks of 128 bytes give four entries, three full and one holding the 50 tail bytes, and
        // total receives the whole-file digest.
        JSONArray chunks = new JSONArray(FileDigest.chunkDigestJson(file.getPath(), 128, total));
        assertEquals(whole, total.toString());
        assertEquals(4, chunks.length());
        for (int i = 0; i < 3; i++) {
            JSONObject chunk = chunks.getJSONObject(i);
            assertEquals(i * 128, chunk.getLong("offset"));
            assertEquals(128, chunk.getInt("datalen"));
            assertEquals(expected.get(i), chunk.getString("datasha"));
        }
        JSONObject last = chunks.getJSONObject(3);
        assertEquals(384, last.getLong("offset"));
        assertEquals(50, last.getInt("datalen"));
        // The short last chunk completes the hash, so its digest equals the SHA-1 of the whole
        // file.
        assertEquals(whole, last.getString("datasha"));

        // An empty file is one empty chunk at offset 0.
        total.setLength(0);
        chunks = new JSONArray(FileDigest.chunkDigestJson(tmp.newFile("empty.bin").getPath(), 128, total));
        assertEquals(sha1(new byte[0]), total.toString());
        assertEquals(1, chunks.length());
        assertEquals(0, chunks.getJSONObject(0).getLong("offset"));
        assertEquals(0, chunks.getJSONObject(0).getInt("datalen"));
    }

    private static String sha1(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
            // Writes lowercase two-digit hex for each byte, 40 characters for SHA-1, the form
            // FileDigest's strings are compared in.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
