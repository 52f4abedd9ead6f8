/*
 * Computes file digests. sha1 streams a whole file through SHA-1 and returns the result as hex, or
 * null on any error. chunkDigestJson feeds every byte, in order, into one IncrementalDigest. For
 * each fixed-size chunk it records the offset, the length and the digest reported right after that
 * chunk. It returns these records as a JSON array string and appends the final digest to the
 * caller's builder.
 */
package com.tencent.log;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDigest {
    public static String sha1(String fileName)
    {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileName);
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[1024*64];
            int n = 0;
            // read returns -1 at end of file, which ends the loop.
            while ((n = inputStream.read(buffer))>0)
            {
                md.update(buffer, 0, n);
            }

            String digest = HexUtils.toHexString(md.digest());
            return digest;

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            try {
                if (inputStream !=null) {
                    inputStream.close();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A blockSize above 1 MB is clamped to 1 MB, and a blockSize of 0 makes the block count below
     * throw ArithmeticException. Errors are printed and rethrown, and totalSha1 is appended to
     * only on success.
     */
    public static String chunkDigestJson(String fileName , int blockSize , StringBuilder totalSha1)throws Exception
    {
        JSONArray infoJsonArray = new JSONArray();
        // Bytes are read and fed to the digest in pieces of at most 1 KB.
        int innerBlockSize = 1024;
        int chunkSize = blockSize;
        if (chunkSize > 1024*1024) {
            chunkSize = 1024*1024;
        }

        DataInputStream inputStream = null;

        try {
            IncrementalDigest incrementalDigest = new IncrementalDigest();
            incrementalDigest.init();
            inputStream = new DataInputStream(FileStreams.openInputStream(fileName));
            long fileSize = FileStreams.getFileSize(fileName);
            // This is ceiling division. A 2.5 MB file with 1 MB chunks gives 3 blocks; an empty file
            // still has one, empty block.
            int totalBlock = Math.max(1, Long.valueOf((fileSize + chunkSize - 1)/chunkSize).intValue());
            // Every block except the last is a full chunk read with readFully, which throws
            // EOFException if the file ends early.
            for (int j = 0 ; j < totalBlock -1 ; j++)
            {
                long totalOffset = (long) j *chunkSize;
                int actualSize = 0;
                byte[] buffer = null;
                // With a 1 MB chunk this makes 1024 reads of 1024 bytes each.
                while (actualSize < chunkSize) {
                    int blockSize1 = chunkSize -actualSize;
                    if (blockSize1 > innerBlockSize) {
                        blockSize1 = innerBlockSize;
                    }
                    buffer = new byte[blockSize1];
                    inputStream.readFully(buffer , 0 , blockSize1);
                    incrementalDigest.update(buffer);
                    actualSize += blockSize1;
                }
                JSONObject blockInfoJson = new JSONObject();
                blockInfoJson.put("offset", totalOffset);
                blockInfoJson.put("datalen", actualSize);
                blockInfoJson.put("datasha", incrementalDigest.getIntermediateDigest());
                infoJsonArray.put(j, blockInfoJson);
            }
            // The last block takes whatever remains. A 2.5 MB file with 1 MB chunks gives offset
            // 2097152 and datalen 524288, and an empty file gives offset 0 and datalen 0.
            long totalOffset = (long) (totalBlock -1)*chunkSize;
            int actualSize = 0;
            while (totalOffset + actualSize < fileSize) {
                int blockSize1 = (int)(fileSize - (totalOffset + actualSize));
                if (blockSize1 > innerBlockSize) {
                    blockSize1 = innerBlockSize;
                }
                byte[] buffer = new byte[blockSize1];
                inputStream.readFully(buffer , 0 , blockSize1);
                incrementalDigest.update(buffer);
                actualSize += blockSize1;
            }
            // finish comes before getDigest, and the last block's datasha is the same whole-file
            // value that is appended to totalSha1.
            incrementalDigest.finish();
            totalSha1.append(incrementalDigest.getDigest());
            JSONObject blockInfoJson = new JSONObject();
            blockInfoJson.put("offset", totalOffset);
            blockInfoJson.put("datalen", actualSize);
            blockInfoJson.put("datasha", incrementalDigest.getDigest());
            infoJsonArray.put(totalBlock -1, blockInfoJson);

        }catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }finally {
            FileStreams.close(inputStream);
        }
        return infoJsonArray.toString();
    }
}
