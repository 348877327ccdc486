/*
 * Runnable that defers a call to owner.startUnusedImageCheck, using the context, collection, key
 * and label captured by create.
 */
package com.brarera.iqos.helpers.config;

import android.content.Context;

import java.util.Collection;

final class ConfigUpdateTask implements Runnable {

    private final ConfigurationManager2 owner;
    private final Context context;
    private final Collection collection;
    private final String key;
    private final String label;

    private ConfigUpdateTask(ConfigurationManager2 owner, Context context, Collection collection, String key, String label) {
        this.owner = owner;
        this.context = context;
        this.collection = collection;
        this.key = key;
        this.label = label;
    }

    public static Runnable create(ConfigurationManager2 owner, Context context, Collection collection, String key, String label) {
        return new ConfigUpdateTask(owner, context, collection, key, label);
    }

    /**
     * Nothing is computed here, so the arguments seen by startUnusedImageCheck are exactly those
     * fixed when the task was built.
     */
    @Override
    public void run() {
        owner.startUnusedImageCheck(context, collection, key, label);
    }
}
