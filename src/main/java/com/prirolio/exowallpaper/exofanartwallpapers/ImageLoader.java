/*
 * Thumbnail loader shared by the whole app. load answers from an LRU memory cache or queues a
 * decode on a two-thread pool; the finished drawable is cached and handed to the callback on the
 * main thread through a Handler. Decoding reads each asset twice: first for its size, then with a
 * power-of-two sample size that keeps the shorter side at or above THUMBNAIL_SIZE when the
 * original was.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset thumbnails off the main thread, down-sampled, and keeps them in a memory cache.
 */
public final class ImageLoader {
    private static final int THUMBNAIL_SIZE = 512;
    private static ImageLoader instance;

    private final AssetManager assets;
    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * The budget is one eighth of the heap limit in bytes, and sizeOf counts bitmap bytes, so the
     * units match; least recently used entries are dropped beyond it.
     */
    private final LruCache<String, BitmapDrawable> cache =
        new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };

    private ImageLoader(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // Only the first call creates the instance; contexts passed later are ignored.
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail at once, or null after starting its load; the callback then
     * gets it on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(assetPath);
                // A failed decode caches nothing and never calls back.
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                // Cached from the worker thread; LruCache synchronizes its own access.
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled.
            options.inJustDecodeBounds = true;
            readBitmap(assetPath, options);
            options.inSampleSize = 1;
            // Example: 2000 x 1500 gives 1500/2 = 750, so the sample becomes 2, then 1500/4 = 375
            // stops the loop and the bitmap comes out 1000 x 750. A file that fails the bounds
            // pass leaves the sizes at -1 and the sample at 1.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return readBitmap(assetPath, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap readBitmap(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
