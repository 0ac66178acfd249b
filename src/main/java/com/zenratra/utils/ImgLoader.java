/*
 * Keeps one process-wide instance whose single background thread fetches each image into a local
 * file and, for loadImg, decodes that file and posts the bitmap to the main-thread handler. Every
 * path is built by fileOf, so exists, download and decoding all agree on one file per URL. A
 * shared set holds URLs queued by cacheImg so a pending one is not queued twice; download removes
 * the URL whatever its outcome.
 */
package com.zenratra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images once into Constant.publicResourceDir, named by the MD5 of the URL's last
 * path segment, and loads them into ImageViews.
 */
public class ImgLoader {
    private static final ImgLoader INSTANCE = new ImgLoader();
    /**
     * One thread runs every queued job in turn, so two jobs for the same URL never write its part
     * file at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> loading = new HashSet<>();

    public static ImgLoader getInstance() {
        return INSTANCE;
    }

    public boolean exists(String url) {
        return url != null && !url.isEmpty() && fileOf(url).exists();
    }

    /** Downloads the image in the background unless it is there or on its way (one download at a time). */
    public void cacheImg(final String url) {
        if (exists(url)) return;
        synchronized (loading) {
            // add returns false for a URL already queued, which ends a repeated call here; the
            // lock is needed because download clears the entry from the executor thread.
            if (!loading.add(url)) return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    /** Shows the image, downloading it first when needed; a failed download leaves the view as it is. */
    public void loadImg(final String url, final ImageView view) {
        if (url == null || url.isEmpty() || view == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // download returns at once when the file is already there, so cached images cost
                // no network work.
                download(url);
                if (!exists(url)) return;
                final Bitmap bitmap = BitmapFactory.decodeFile(fileOf(url).getPath());
                if (bitmap == null) return;
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private File fileOf(String url) {
        return new File(Constant.publicResourceDir + EncryptUtils.encryptMD5(url.substring(url.lastIndexOf('/') + 1)));
    }

    private void download(String url) {
        File file = fileOf(url);
        // The body is written to this part file and renamed only once fully read, so a
        // half-finished download never makes exists() true.
        File part = new File(file.getPath() + ".part");
        try {
            if (file.exists()) return;
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new java.io.IOException("HTTP " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            if (!part.renameTo(file)) throw new java.io.IOException("rename " + part);
        } catch (Exception e) {
            part.delete();
            DLog.e("image download " + url, e);
        } finally {
            synchronized (loading) {
                loading.remove(url);
            }
        }
    }
}
