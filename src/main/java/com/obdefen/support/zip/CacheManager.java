/*
 * A lazily created singleton whose clearCache empties both the bitmap cache and the image cache,
 * including the image cache's temporary bitmaps.
 */
package com.obdefen.support.zip;

/**
 * Drops the decoded images, so that a new configuration's images are read again.
 */
public final class CacheManager {

    private static CacheManager instance;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clearCache() {
        BitmapCache.getInstance().clear();
        ImageCache.getInstance().clear();
    }
}
