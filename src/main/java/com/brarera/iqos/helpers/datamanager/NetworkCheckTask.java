/*
 * Stateless shared Runnable whose run only forwards to NetworkStateHelper.onOfflineTimeout, so the
 * single instance can be handed to any caller.
 */
package com.brarera.iqos.helpers.datamanager;

final class NetworkCheckTask implements Runnable {

    private static final NetworkCheckTask INSTANCE = new NetworkCheckTask();

    private NetworkCheckTask() {}

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        NetworkStateHelper.onOfflineTimeout();
    }
}
