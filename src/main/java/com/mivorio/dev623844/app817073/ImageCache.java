/*
 * Keeps decoded thumbnails in a size-bounded LRU map. On a miss it starts the caller's
 * ImageLoadTask, which decodes the asset and puts the result back here.
 */
package com.mivorio.dev623844.app817073;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded thumbnails, keyed by asset path, using an eighth of the
 * app's memory.
 */
public final class ImageCache {
    private static ImageCache instance = null;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is in megabytes and sizeOf reports bytes, so the limit is in bytes; a
        // 64 MB class gives 8,388,608.
        int maxBytes = activityManager.getMemoryClass() * 1024 * 1024 / 8;
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds on to no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the cached drawable, or starts the task that decodes it and returns null. */
    public BitmapDrawable load(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // Each miss executes the given task, so every call needs a fresh task, because an
            // AsyncTask can execute only once.
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
