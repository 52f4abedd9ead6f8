/*
 * Keeps one shared compression batch at a time. compress swaps in fresh result maps, marks every
 * path as compressing and starts a worker thread that writes into those same maps; when the worker
 * ends it posts back to the main thread to clear the compressing flag and deliver the result if a
 * pull is waiting. notifyListeners hands the maps out and replaces them with empty ones, so a
 * second pull gets empty maps and withCompressed false. compressing and pulled are only read and
 * written on the main thread.
 */
package com.jalletix.overseas.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compresses picked images into JPEGs in the cache folder on a background thread. A screen pulls
 * the result with pullCompressState: its listeners get it on the main thread at once, or as soon
 * as the running compression ends. Each result is handed out once.
 */
public class ImageCompressor {
    /**
     * Values stored per path in stateMapper; a path stays at 0 until the worker reaches it.
     */
    public static final int STATE_COMPRESSING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;

    /** Longest side of a compressed image, in pixels. */
    private static final int MAX_SIZE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int QUALITY = 80;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CompressListener> listeners = new ArrayList<>();
    /**
     * Replaced by compress with the maps the worker fills, and by notifyListeners with empty ones;
     * a listener owns the maps it was given.
     */
    private Map<String, String> compressedPathMapper = new HashMap<>();
    private Map<String, Integer> stateMapper = new HashMap<>();
    private boolean compressing = false;
    /**
     * Set when a pull arrives during compression, so the end of the worker delivers the result;
     * cleared by compress and by each delivery.
     */
    private boolean pulled = false;

    public interface CompressListener {
        /**
         * @param withCompressed       whether images were given to compress
         * @param compressedPathMapper original path to compressed path (images that succeeded)
         * @param stateMapper          original path to state, STATE_SUCCESS (1) or STATE_FAILED
         */
        void onCompress(Boolean withCompressed, Map<String, String> compressedPathMapper,
                        Map<String, Integer> stateMapper);
    }

    public static ImageCompressor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Starts compressing the images; must be called on the main thread.
     */
    public void compress(Context context, final List<String> paths) {
        final File dir = context.getCacheDir();
        // Copied so later changes to the caller's list do not reach the worker.
        final List<String> images = new ArrayList<>(paths);
        final Map<String, String> pathMapper = new HashMap<>();
        final Map<String, Integer> states = new HashMap<>();
        for (String path : images) {
            states.put(path, STATE_COMPRESSING);
        }
        compressedPathMapper = pathMapper;
        stateMapper = states;
        compressing = true;
        // A pull waiting on an earlier batch is dropped, so this batch is delivered only once it
        // is pulled.
        pulled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : images) {
                    String compressedPath = compressFile(path, dir);
                    if (compressedPath != null) {
                        pathMapper.put(path, compressedPath);
                    }
                    states.put(path, compressedPath != null ? STATE_SUCCESS : STATE_FAILED);
                }
                // Posted to the main thread so the flags and listener calls stay on the same
                // thread as pullCompressState.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        compressing = false;
                        if (pulled) {
                            notifyListeners();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hands the listeners the last compression's result, now or when it ends. Call on the main
     * thread.
     */
    public void pullCompressState() {
        if (compressing) {
            pulled = true;
        } else {
            notifyListeners();
        }
    }

    public void addCompressListener(CompressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCompressListener(CompressListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        Map<String, String> pathMapper = compressedPathMapper;
        Map<String, Integer> states = stateMapper;
        compressedPathMapper = new HashMap<>();
        stateMapper = new HashMap<>();
        pulled = false;
        // Iterates a copy, so a listener may remove itself inside onCompress.
        for (CompressListener listener : new ArrayList<>(listeners)) {
            // withCompressed is false when compress got an empty list, when compress never ran, or
            // when the result was already handed out.
            listener.onCompress(!states.isEmpty(), pathMapper, states);
        }
    }

    /**
     * Reads the image, halved until its longest side is at most maxSize; null when it can't be read.
     */
    public static Bitmap decodeBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read into options, not the pixels; a missing or
        // undecodable file leaves the size at zero or below, which the check below turns into
        // null.
        decodeStream(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits, e.g. 4000x3000 with maxSize 1280
        // tries 4000, 2000 and then 1000 pixels, so sampleSize 4 gives about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        // Fresh options so the second decode reads pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales the image down to MAX_SIZE and writes it as a JPEG; null when it can't be read or
     * written.
     */
    private static String compressFile(String path, File dir) {
        Bitmap bitmap = decodeBitmap(path, MAX_SIZE);
        if (bitmap == null) {
            return null;
        }
        // Named from the source path's hash, so compressing the same path again overwrites the
        // same cache file.
        File out = new File(dir, "compress_" + Integer.toHexString(path.hashCode()) + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycled once written or failed, as the bitmap is only needed for writing.
            bitmap.recycle();
        }
    }

    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call; class initialization makes that happen once.
         */
        public static final ImageCompressor INSTANCE = new ImageCompressor();
    }
}
