/*
 * Removes downloaded configuration. resetConfiguration deletes the stored archive file and the
 * config folder, clears the package record and update time, switches to the embedded
 * configuration, and resets ConfigStore. deleteConfigIfNeeded runs that reset, plus clearing the
 * debug config, when the last recorded version code is below a threshold fixed per market and
 * store build.
 */
package com.brarera.iqos.helpers.config;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brarera.iqos.data.PackageInfo;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.prefs.AppPreferences;

import java.io.File;
import java.io.IOException;

public class ConfigCleaner {

    private static final String TAG = ConfigCleaner.class.getSimpleName();

    private final Application application;

    public ConfigCleaner(Application application) {
        this.application = application;
    }

    /**
     * Deletes the stored archive, the config folder and saved state, then switches back to the
     * embedded configuration.
     */
    public static void resetConfiguration(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        PackageInfo packageInfo = preferences.getPackageInfo();
        // The package record is cleared whether or not its file existed. The result of the file
        // delete is not checked.
        if (packageInfo != null) {
            Log.d(TAG, "Configuration archive loaded. Deleting");
            File archive = packageInfo.getFile();
            if (archive != null) {
                if (archive.exists()) {
                    archive.delete();
                }
            }
            preferences.setPackage(null);
        }
        File configFolder = new File(context.getFilesDir(), ConfigurationManager.getConfigDir(context));
        if (configFolder.exists()) {
            Log.d(TAG, "Config directory exist. Deleting");
            try {
                // A failed delete is only logged. The remaining reset steps still run.
                org.apache.commons.io.FileUtils.deleteDirectory(configFolder);
            } catch (IOException e) {
                Log.e(TAG, "Failed to delete configuration directory", e);
            }
        }
        preferences.clearConfUpdateTime();
        preferences.setUseEmbeddedConfiguration(true);
        // Runs last, after the embedded configuration has been selected. It clears ConfigStore's
        // persisted state and singleton, so the next getInstance call reloads from preferences.
        ConfigStore.reset();
    }

    // Version code below which the downloaded configuration has to be deleted
    private int getRequiredVersionCode() {
        int versionCode = 0;
        // The first matching market wins. The primary market uses 48 for every store type. Any
        // market or store combination not listed keeps 0.
        if (BuildFlags.isMarketCh()) {
            if (BuildFlags.isQasStore()) {
                versionCode = 62;
            } else if (BuildFlags.isPrdStore()) {
                versionCode = 30;
            }
        } else if (BuildFlags.isMarketCz()) {
            if (BuildFlags.isQasStore()) {
                versionCode = 37;
            } else if (BuildFlags.isPrdStore()) {
                versionCode = 16;
            }
        } else if (BuildFlags.isMarketJp()) {
            if (BuildFlags.isQasStore()) {
                versionCode = 21;
            } else if (BuildFlags.isPrdStore()) {
                versionCode = 19;
            }
        } else if (BuildFlags.isMarketKr()) {
            if (BuildFlags.isQasStore()) {
                versionCode = 16;
            }
        } else if (BuildFlags.isMarketPrimary()) {
            versionCode = 48;
        } else if (BuildFlags.isMarketRu()) {
            if (BuildFlags.isQasStore()) {
                versionCode = 13;
            } else if (BuildFlags.isPrdStore()) {
                versionCode = 10;
            }
        } else if (BuildFlags.isMarketFr()) {
            if (BuildFlags.isQasStore()) {
                versionCode = 4;
            }
        } else if (BuildFlags.isMarketUa()) {
            if (BuildFlags.isQasStore()) {
                versionCode = 3;
            }
        } else if (BuildFlags.isMarketCo()) {
            if (BuildFlags.isPrdStore()) {
                versionCode = 8;
            }
        }
        return versionCode;
    }

    private boolean shouldDeleteConfiguration() {
        int versionCode = getRequiredVersionCode();

        Log.d(TAG, "Should delete configuration before version code: " + versionCode);
        int lastVersionCode = AppPreferences.getInstance().getLastVersionCode();
        Log.d(TAG, "Last version code: " + lastVersionCode);
        // Example: a CH QAS build gives a threshold of 62. A stored last version code of 61 gives
        // 61 < 62, so deletion is needed; 62 or more gives no deletion. With a threshold of 0,
        // deletion happens only if the stored code is negative.
        return lastVersionCode < versionCode;
    }

    private static void clearDebugSettings() {
        AppPreferences.getInstance().setDebugConfig(null);
    }

    public void deleteConfigIfNeeded() {
        if (shouldDeleteConfiguration()) {
            Log.i(TAG, "Need to delete downloaded configuration");
            // The application doubles as the Context for the file paths. Debug settings are
            // cleared only on this path, not by resetConfiguration itself.
            resetConfiguration(application);
            clearDebugSettings();
        } else {
            Log.d(TAG, "Config deletion is not needed");
        }
    }
}
