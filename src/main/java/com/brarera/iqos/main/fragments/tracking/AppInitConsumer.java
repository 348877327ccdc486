/*
 * Stateless singleton Consumer that starts the data scheduler with the application context of the
 * Activity it receives.
 */
package com.brarera.iqos.main.fragments.tracking;

import android.app.Activity;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.main.application.IQOSApplication;

final class AppInitConsumer implements Consumer {

    private static final AppInitConsumer INSTANCE = new AppInitConsumer();

    private AppInitConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        // The argument must be an Activity, or the cast throws. Using the application context
        // keeps the scheduler from holding the Activity.
        IQOSApplication.startDataScheduler(((Activity) o).getApplicationContext());
    }
}
