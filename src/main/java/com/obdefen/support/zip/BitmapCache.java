/*
 * A lazily created singleton around an LruCache sized in bytes. get and put skip null names and
 * bitmaps, and clear is left to code in this package such as CacheManager.
 */
package com.obdefen.support.zip;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded configuration images by asset name, bounded to an eighth of the heap.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, Bitmap> cache;

    /**
     * Protected so that ImageCache can extend it; each instance gets its own cache with its own
     * limit.
     */
    protected BitmapCache() {
        // LruCache takes an int, so the eighth is capped at Integer.MAX_VALUE; a 256 MB heap gives
        // 32 MB.
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counting bytes rather than entries makes the limit a memory limit.
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Null for a null name or a bitmap not cached (or already evicted).
     */
    public Bitmap get(String name) {
        return name == null ? null : cache.get(name);
    }

    public void put(String name, Bitmap bitmap) {
        if (name != null && bitmap != null) {
            cache.put(name, bitmap);
        }
    }

    void clear() {
        cache.evictAll();
    }
}
