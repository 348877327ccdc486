package com.brarera.iqos.helpers.cache;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Management of cache urls.
 */
public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();

    /**
     * Eagerly created singleton.
     */
    private static CacheManager INSTANCE = new CacheManager();

    /**
     * 5 * 60 * 1000 = 300000 ms, so there is at most one cleanup thread per five minutes.
     */
    private static final int CLEANUP_INTERVAL_MS = 5 * 60 * 1000;
    private long lastCleanup;

    private Map<String, CacheEntry> entries = new Hashtable<>();

    private CacheManager() {
    }

    /**
     * Gets manager instance.
     * @return Instance of {@link CacheManager}
     */
    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private void scheduleCleanup() {
        // With lastCleanup starting at 0, the first call always triggers a cleanup.
        if (System.currentTimeMillis() - lastCleanup > CLEANUP_INTERVAL_MS) {
            lastCleanup = System.currentTimeMillis();
            // Cleanup runs on its own thread. cleanExpired is synchronized with put.
            new Thread(CleanupTask.create(this)).start();
        }
    }

    /**
     * Iterator removal avoids a ConcurrentModificationException while deleting entries.
     */
    final synchronized void cleanExpired() {
        Log.d(TAG, "Cleaning...");
        for (Iterator<Map.Entry<String, CacheEntry>> it = entries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, CacheEntry> entry = it.next();
            if (entry.getValue().isExpired()) {
                it.remove();
            }
        }
    }

    /**
     * Gets cache by key.
     * @param key The cache key to get.
     * @return  Cache item or null if not found.
     */
    @Nullable
    public synchronized CacheEntry get(String key) {
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            // Expired entries are removed lazily on read and reported as not found.
            if (entry.isExpired()) {
                entries.remove(key);
                entry = null;
            }
        }
        scheduleCleanup();
        return entry;
    }

    /**
     * Stores entry.
     * @param key    The key to store.
     * @param entry  The entry to store.
     */
    public synchronized void put(String key, CacheEntry entry) {
        // Replaces any existing entry stored under the same key.
        entries.put(key, entry);
        scheduleCleanup();
    }

}
