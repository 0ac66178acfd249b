/*
 * Turns downloaded or stored images into bitmaps while limiting memory use. A stream is first
 * copied to a temporary file capped at 16 MiB, then decoded with a power-of-two sample size so
 * that neither edge is larger than 1024 pixels. initialize must succeed before decodeStream can
 * work, because it creates the temporary directory and hooks memory-pressure callbacks that empty
 * the cache passed to registerCache. A semaphore allows at most two decodes at once, and
 * cacheBudgetKiB and executor give callers a cache size and a two-thread pool.
 */
package ru.rustore.sdk.imaging.patch;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SafeBitmapDecoder {

    public static final int MAX_EDGE = 1024;
    public static final long MAX_DOWNLOAD_BYTES = 16L * 1024L * 1024L;

    /**
     * Shared by every decodeFile call; it has two permits, so a third concurrent decode waits for
     * one to finish.
     */
    private static final Semaphore DECODERS = new Semaphore(2);
    private static volatile File tempDirectory;
    private static volatile LruCache<?, ?> memoryCache;

    private SafeBitmapDecoder() {
    }

    public static synchronized void initialize(Context context) {
        // tempDirectory is assigned last, so a failed mkdirs leaves it null and a later call tries
        // again. After a success, later calls return here, so the callbacks are registered once.
        if (tempDirectory != null) {
            return;
        }
        Context application = context.getApplicationContext();
        File directory = new File(application.getCacheDir(), "rustore-imaging-patch");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Log.w("RuStoreImagingPatch", "Cannot create temporary download directory");
            return;
        }
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
            }

            @Override public void onLowMemory() {
                clearCache();
            }

            @SuppressWarnings("deprecation")
            @Override public void onTrimMemory(int level) {
                // TRIM_MEMORY_RUNNING_LOW and every higher level empty the cache; lower levels
                // keep it.
                if (level >= TRIM_MEMORY_RUNNING_LOW) {
                    clearCache();
                }
            }
        });
        tempDirectory = directory;
    }

    private static void clearCache() {
        LruCache<?, ?> cache = memoryCache;
        if (cache != null) {
            cache.evictAll();
        }
    }

    public static void registerCache(LruCache<?, ?> cache) {
        memoryCache = cache;
    }

    /**
     * One sixteenth of the maximum heap, in KiB, clamped to 1..8192. For example, a 256 MiB heap
     * gives 262144 / 16 = 16384, which is clamped to 8192.
     */
    public static int cacheBudgetKiB() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long budget = maxMemory / 1024L / 16L;
        return (int) Math.max(1L, Math.min(8L * 1024L, budget));
    }

    public static ThreadPoolExecutor executor() {
        // Each call returns a new pool with two threads and an unbounded queue.
        return new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    /**
     * Returns 0 for non-positive sizes, and decodeFile treats 0 as undecodable. Otherwise the
     * sample doubles until both rounded-up edges fit MAX_EDGE. For example, 3000x2000 tries 1
     * (3000), then 2 (1500), then 4 (750 and 500), and returns 4.
     */
    public static int sampleSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        int sample = 1;
        while ((width + sample - 1L) / sample > MAX_EDGE
            || (height + sample - 1L) / sample > MAX_EDGE) {
            sample *= 2;
        }
        return sample;
    }

    @Nullable public static Bitmap decodeStream(InputStream stream) {
        File file = null;
        try {
            File directory = tempDirectory;
            if (directory == null) {
                throw new IOException("Image provider not initialized");
            }
            file = File.createTempFile("image-", ".tmp", directory);
            try (OutputStream output = new BufferedOutputStream(new FileOutputStream(file))) {
                byte[] buffer = new byte[16 * 1024];
                long total = 0;
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    total += read;
                    // The limit is checked before the chunk is written, so the file never holds
                    // more than 16 MiB. Exceeding it goes to the catch and returns null.
                    if (total > MAX_DOWNLOAD_BYTES) {
                        throw new IOException("Image download exceeds 16 MiB");
                    }
                    output.write(buffer, 0, read);
                }
            }
            // Runs after try-with-resources has closed the output, so every byte is flushed to the
            // file before decoding.
            return decodeFile(file.getAbsolutePath());
        } catch (IOException | RuntimeException failure) {
            Log.w("RuStoreImagingPatch", "Image download/decode failed", failure);
            return null;
        } finally {
            // Runs on both success and failure. The returned bitmap does not depend on the file.
            if (file != null && !file.delete()) {
                Log.w("RuStoreImagingPatch", "Cannot remove temporary image file");
            }
        }
    }

    @Nullable public static Bitmap decodeFile(String path) {
        boolean acquired = false;
        try {
            DECODERS.acquire();
            acquired = true;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This first pass reads only the image header. If the header cannot be read, outWidth
            // and outHeight are -1, so sampleSize returns 0.
            BitmapFactory.decodeFile(path, bounds);
            int sample = sampleSize(bounds.outWidth, bounds.outHeight);
            if (sample == 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Turns off density scaling, so the output size depends only on the sample size.
            options.inScaled = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (InterruptedException interrupted) {
            // Restores the interrupt flag. acquired is still false here, so the finally block
            // releases no permit.
            Thread.currentThread().interrupt();
            return null;
        } catch (RuntimeException failure) {
            Log.w("RuStoreImagingPatch", "Image decode failed", failure);
            return null;
        } finally {
            if (acquired) {
                DECODERS.release();
            }
        }
    }
}
