/*
 * Singleton whose onAppStart clears the first-run flag in AppPreferences; later starts find the
 * flag false and do nothing.
 */
package com.brarera.iqos.helpers.startup;

import android.util.Log;

import com.brarera.iqos.helpers.prefs.AppPreferences;

/**
 * Runs once per process start, from IQOSApplication.onCreate after the migration and the
 * configuration clean-up: the first start after an install is recorded as over.
 */
public class StartupHelper {

    private static final String TAG = StartupHelper.class.getSimpleName();

    private static StartupHelper instance;

    private StartupHelper() {
    }

    public static synchronized StartupHelper getInstance() {
        if (instance == null) {
            instance = new StartupHelper();
        }
        return instance;
    }

    public void onAppStart() {
        AppPreferences preferences = AppPreferences.getInstance();
        // While the shared preferences are unavailable the check is skipped, and the flag stays
        // set for a later start.
        if (preferences.getSharedPreferences() != null && preferences.isFirstRun()) {
            Log.i(TAG, "First start after install");
            preferences.setFirstRun(false);
        }
    }
}
