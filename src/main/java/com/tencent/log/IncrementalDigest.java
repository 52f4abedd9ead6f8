/*
 * Keeps the five-word hash state h, a 64-byte buffer and the total length across calls; init must
 * run before the first update, and again to start a new digest. update fills the buffer and runs
 * processBlock each time it reaches 64 bytes, so a leftover of fewer than 64 bytes waits in block
 * until more data or finish.
 */
package com.tencent.log;

/**
 * SHA-1 fed in pieces. getIntermediateDigest gives the state after every complete 64-byte block fed
 * so far, without the final padding (the value a chunked upload reports for a chunk that is not the
 * last); finish pads and completes, after which getDigest gives the SHA-1 of all bytes fed.
 */
public class IncrementalDigest {

    private final int[] h = new int[5];
    private final byte[] block = new byte[64];
    private final int[] w = new int[80];
    private int blockLength;
    private long totalLength;
    private String digest;

    public void init() {
        // Standard SHA-1 starting values; getIntermediateDigest before any full block returns them
        // as hex.
        h[0] = 0x67452301;
        h[1] = 0xEFCDAB89;
        h[2] = 0x98BADCFE;
        h[3] = 0x10325476;
        h[4] = 0xC3D2E1F0;
        blockLength = 0;
        totalLength = 0;
        digest = null;
    }

    public void update(byte[] data) {
        totalLength += data.length;
        for (byte b : data) {
            block[blockLength++] = b;
            if (blockLength == 64) {
                processBlock();
                blockLength = 0;
            }
        }
    }

    public String getIntermediateDigest() {
        return state();
    }

    public void finish() {
        long bitLength = totalLength * 8;
        block[blockLength++] = (byte) 0x80;
        // Example: 60 bytes waiting plus the 0x80 make 61, leaving no room for the 8-byte length,
        // so this block is zero-filled and processed and the length goes in a second block; with
        // 55 bytes waiting, the 0x80 makes 56 and one block holds everything.
        if (blockLength > 56) {
            while (blockLength < 64) {
                block[blockLength++] = 0;
            }
            processBlock();
            blockLength = 0;
        }
        while (blockLength < 56) {
            block[blockLength++] = 0;
        }
        for (int i = 7; i >= 0; i--) {
            // The bit count is stored big-endian in bytes 56 to 63.
            block[blockLength++] = (byte) (bitLength >>> (8 * i));
        }
        processBlock();
        blockLength = 0;
        digest = state();
    }

    public String getDigest() {
        // Null until finish has run after init.
        return digest;
    }

    private String state() {
        byte[] out = new byte[20];
        for (int i = 0; i < 5; i++) {
            // Each word is written big-endian, giving 20 bytes and 40 hex digits.
            out[4 * i] = (byte) (h[i] >>> 24);
            out[4 * i + 1] = (byte) (h[i] >>> 16);
            out[4 * i + 2] = (byte) (h[i] >>> 8);
            out[4 * i + 3] = (byte) h[i];
        }
        return HexUtils.toHexString(out);
    }

    private void processBlock() {
        for (int i = 0; i < 16; i++) {
            w[i] = ((block[4 * i] & 0xff) << 24) | ((block[4 * i + 1] & 0xff) << 16)
                    | ((block[4 * i + 2] & 0xff) << 8) | (block[4 * i + 3] & 0xff);
        }
        for (int i = 16; i < 80; i++) {
            // Expands the 16 message words to 80, as SHA-1 requires.
            w[i] = Integer.rotateLeft(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
        }
        int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];
        for (int i = 0; i < 80; i++) {
            int f, k;
            // The round function changes every 20 steps: choose, parity, majority, then parity
            // again.
            if (i < 20) {
                f = (b & c) | (~b & d);
                k = 0x5A827999;
            } else if (i < 40) {
                f = b ^ c ^ d;
                k = 0x6ED9EBA1;
            } else if (i < 60) {
                f = (b & c) | (b & d) | (c & d);
                k = 0x8F1BBCDC;
            } else {
                f = b ^ c ^ d;
                k = 0xCA62C1D6;
            }
            int t = Integer.rotateLeft(a, 5) + f + e + k + w[i];
            e = d;
            d = c;
            c = Integer.rotateLeft(b, 30);
            b = a;
            a = t;
        }
        h[0] += a;
        h[1] += b;
        h[2] += c;
        h[3] += d;
        h[4] += e;
    }
}
