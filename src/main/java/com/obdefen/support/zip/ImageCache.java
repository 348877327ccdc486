/*
 * Extends BitmapCache for its byte-bounded LruCache and adds a synchronized, unbounded map of
 * temporary bitmaps. clear empties both, so CacheManager.clearCache drops the temporary bitmaps
 * too.
 */
package com.obdefen.support.zip;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps loaded from streams, by name, bounded to an eighth of the heap; plus temporary bitmaps
 * that a view hands over to its next instance (kept until replaced or set to null).
 */
public final class ImageCache extends BitmapCache {

    /**
     * This is a static field of its own, so ImageCache.getInstance and BitmapCache.getInstance
     * return two separate caches with separate limits.
     */
    private static ImageCache instance;

    /**
     * Holds strong references with no size limit; an entry lives until putTemporary replaces it or
     * sets it to null, or until clear runs.
     */
    private final Map<String, Bitmap> temporary = new HashMap<>();

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public synchronized Bitmap getTemporary(String name) {
        return temporary.get(name);
    }

    /**
     * A null bitmap drops the entry.
     */
    public synchronized void putTemporary(String name, Bitmap bitmap) {
        if (bitmap == null) {
            temporary.remove(name);
        } else {
            temporary.put(name, bitmap);
        }
    }

    @Override
    synchronized void clear() {
        super.clear();
        temporary.clear();
    }
}
