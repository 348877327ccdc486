/*
 * Runnable that makes its CacheManager drop every expired entry; the manager starts one on a new
 * thread when its cleanup interval has passed.
 */
package com.brarera.iqos.helpers.cache;

final class CleanupTask implements Runnable {

    private final CacheManager owner;

    private CleanupTask(CacheManager owner) {
        this.owner = owner;
    }

    public static Runnable create(CacheManager owner) {
        return new CleanupTask(owner);
    }

    @Override
    public void run() {
        owner.cleanExpired();
    }
}
