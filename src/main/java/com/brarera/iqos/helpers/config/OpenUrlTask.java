/*
 * Runnable that opens the captured URL in the captured activity through
 * ConfigurationManager2.openUrl.
 */
package com.brarera.iqos.helpers.config;

import android.app.Activity;

final class OpenUrlTask implements Runnable {

    private final String url;
    private final Activity activity;

    private OpenUrlTask(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    public static Runnable create(String url, Activity activity) {
        return new OpenUrlTask(url, activity);
    }

    @Override
    public void run() {
        String openUrl = url.startsWith("http") ? url : "http://" + url;
        ConfigurationManager2.openUrl(openUrl, activity);
    }
}
