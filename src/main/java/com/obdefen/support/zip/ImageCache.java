package com.obdefen.support.zip;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps loaded from streams, by name, bounded to an eighth of the heap; plus temporary bitmaps
 * that a view hands over to its next instance (kept until replaced or set to null).
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache;
    private final Map<String, Bitmap> temporary = new HashMap<>();

    private ImageCache() {
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String name) {
        return name == null ? null : cache.get(name);
    }

    public void put(String name, Bitmap bitmap) {
        if (name != null && bitmap != null) {
            cache.put(name, bitmap);
        }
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

    synchronized void clear() {
        cache.evictAll();
        temporary.clear();
    }
}
