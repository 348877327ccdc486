/*
 * Holds app settings in one private SharedPreferences file behind a lazily created singleton that
 * release discards. It records configuration and package update times with the base name they
 * belong to, package descriptions as JSON, a generated device id, first-run, migration and storage
 * flags, shown notification payloads and a notification id counter. Values are read from
 * preferences on each call, except the debug config and the Bluetooth LE flag, which are cached in
 * fields. Package, notification, embedded-flag, clearing and migration writes commit before
 * returning; the others apply asynchronously.
 */
package com.brarera.iqos.helpers.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brarera.iqos.data.PackageInfo;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.JsonHelper;
import com.brarera.iqos.helpers.config.ConfigStore;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.main.activities.debug.DebugConfig;
import com.brarera.store.PMIAPPM04624.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AppPreferences extends Lifecycle {

    private static final String PREFS_NAME = "iqosprefsdevice";
    private static final String KEY_USE_EMBEDDED_CONF = "use_embedded_conf";
    private static final String KEY_CONF_UPDATE_TIME = "conf_update_time_mills";
    private static final String KEY_DGT_CONTAINER_UPDATE_TIME = "dgt_container_update_time_mills";
    private static final String KEY_CONF_BASE_NAME = "conf_base_name";
    private static final String KEY_DGT_CONTAINER_BASE_NAME = "dgt_container_base_name";
    private static final String KEY_IS_FIRST_RUN = "is_first_run";
    private static final String KEY_LAST_CONSUMER_ID = "last_consumer_id";
    private static final String KEY_DEVICE_GUID = "device_guid";
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_DGT_PACKAGE = "dgt_package";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_DEBUG_MODE_SETTINGS = "debug_mode_settings";
    private static final String KEY_CONFIG_VALIDATION_STATE = "config_validation_state";
    private static final String KEY_WAS_INSECURE_STORAGE_PATCHED = "was_insecure_storage_patched";
    private static final String KEY_NOTIFICATION_ID = "SHARED_PREFERENCES_NOTIFICATION_ID";
    private static final String KEY_SHOWED_NOTIFICATIONS = "SHARED_PREFERENCES_SHOWED_NOTIFICATIONS";
    private static final String KEY_MIGRATION_TIME = "migration_time";
    private static final String KEY_MIGRATION_FINISHED = "migration_finished";
    private static final String TAG = AppPreferences.class.getSimpleName();

    /**
     * Cleared by release, so the next getInstance creates a fresh object with empty caches.
     */
    private static AppPreferences instance;

    /**
     * Null until isBluetoothLeSupported first runs; the answer is then kept for the life of this
     * instance.
     */
    private Boolean bluetoothLeSupported;
    /**
     * Cache for getDebugConfig, filled by setDebugConfig or lazily from stored JSON.
     */
    private DebugConfig debugConfig;

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * A timestamp inside the stored package wins; otherwise the saved time counts only if it was
     * saved for the same base name. With base a saved and b asked, the result is 0.
     */
    public long getConfUpdateTime(String basePackage) {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null && packageInfo.getUpdateTimestamp() != null) {
            return packageInfo.getUpdateTimestamp().getMillis();
        }
        String baseName = getSharedPreferences().getString(KEY_CONF_BASE_NAME, null);
        if (baseName != null && baseName.equals(basePackage)) {
            return getConfUpdateTimeMillis();
        }
        return 0;
    }

    /**
     * Same file as getSharedPreferences, but opened through the given context; a null context
     * gives null.
     */
    public SharedPreferences getPreferences(Context context) {
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }

    /**
     * Time and base name are written in one edit so getConfUpdateTime never pairs a time with
     * another base's name.
     */
    public void setConfUpdateInfo(long updateTimeMillis, String basePackage) {
        getSharedPreferences()
                .edit()
                .putLong(KEY_CONF_UPDATE_TIME, updateTimeMillis)
                .putString(KEY_CONF_BASE_NAME, basePackage)
                .apply();
    }

    /**
     * Null removes the entry. commit writes to disk before returning, unlike apply, so the value
     * is persisted when this call ends.
     */
    public void setPackage(@Nullable PackageInfo packageInfo) {
        if (packageInfo == null) {
            getSharedPreferences().edit().remove(KEY_PACKAGE).commit();
        } else {
            getSharedPreferences().edit().putString(KEY_PACKAGE, JsonHelper.toJson(packageInfo)).commit();
        }
    }

    /**
     * Null removes the saved state; otherwise the store is saved as JSON and read back by
     * getConfigValidationState.
     */
    public void setConfigValidationState(@Nullable ConfigStore configStore) {
        if (configStore == null) {
            getSharedPreferences().edit().remove(KEY_CONFIG_VALIDATION_STATE).apply();
        } else {
            getSharedPreferences().edit().putString(KEY_CONFIG_VALIDATION_STATE, JsonHelper.toJson(configStore)).apply();
        }
    }

    /**
     * Updates the cache and the stored copy together, so getDebugConfig returns the new value
     * without reparsing; null clears both.
     */
    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
        if (debugConfig == null) {
            getSharedPreferences().edit().remove(KEY_DEBUG_MODE_SETTINGS).apply();
            Log.d(TAG, "DebugModeSettings removed from preferences");
        } else {
            String json = new Gson().toJson(debugConfig);
            getSharedPreferences().edit().putString(KEY_DEBUG_MODE_SETTINGS, json).apply();
            Log.d(TAG, "DebugModeSettings saved to preferences");
        }
    }

    /**
     * Replaces the whole stored set; a null set or a missing context leaves the old set in place.
     */
    public void setShowedNotifications(Set<String> set) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null && set != null) {
            preferences.edit()
                    .putStringSet(KEY_SHOWED_NOTIFICATIONS, set)
                    .commit();
        }
    }

    public void setUseEmbeddedConfiguration(boolean useEmbedded) {
        getSharedPreferences().edit().putBoolean(KEY_USE_EMBEDDED_CONF, useEmbedded).commit();
    }

    /**
     * True when the string resource with the given id equals the marketName resource.
     */
    public boolean matchesMarket(int rStringId) {
        final String marketName = context.getString(R.string.marketName);
        final String marketId = context.getString(rStringId);
        return marketName.equals(marketId);
    }

    /**
     * Replaces when the embedded flag is set (true by default), the file is absent, or a debug
     * override is on; any one of these is enough.
     */
    public boolean shouldReplaceFile(File packageFile) {
        return isUseEmbeddedConfiguration() || !packageFile.exists() || BuildFlags.hasDebugOverride();
    }

    /**
     * Same rule as getConfUpdateTime, using the stored DGT package and the DGT container time and
     * base name.
     */
    public long getDgtUpdateTime(String basePackage) {
        PackageInfo packageInfo = getDgtPackage();
        if (packageInfo != null && packageInfo.getUpdateTimestamp() != null) {
            return packageInfo.getUpdateTimestamp().getMillis();
        }
        String baseName = getSharedPreferences().getString(KEY_DGT_CONTAINER_BASE_NAME, null);
        if (baseName != null && baseName.equals(basePackage)) {
            return getDgtContainerUpdateTime();
        }
        return 0;
    }

    @Override
    public void release() {
        // Runs flush before dropping the singleton, so the next getInstance call starts with empty
        // caches.
        flush();
        instance = null;
    }

    public void setDgtContainerUpdateInfo(long updateTimeMillis, String basePackage) {
        getSharedPreferences()
                .edit()
                .putLong(KEY_DGT_CONTAINER_UPDATE_TIME, updateTimeMillis)
                .putString(KEY_DGT_CONTAINER_BASE_NAME, basePackage)
                .apply();
    }

    /**
     * Null removes the entry; like setPackage it commits, so the write is on disk before
     * returning.
     */
    public void setDgtPackage(@Nullable PackageInfo packageInfo) {
        if (packageInfo == null) {
            getSharedPreferences().edit().remove(KEY_DGT_PACKAGE).commit();
        } else {
            getSharedPreferences().edit().putString(KEY_DGT_PACKAGE, JsonHelper.toJson(packageInfo)).commit();
        }
    }

    public void setFirstRun(boolean isFirstRun) {
        getSharedPreferences().edit().putBoolean(KEY_IS_FIRST_RUN, isFirstRun).apply();
    }

    public void setLastConsumerId(String lastConsumerId) {
        getSharedPreferences().edit().putString(KEY_LAST_CONSUMER_ID, lastConsumerId).apply();
    }

    /**
     * Because entries are kept in a set, adding the same JSON text twice stores it once; null text
     * or a missing context does nothing.
     */
    public void addShowedNotification(String json) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null && json != null) {
            Set<String> set = preferences.getStringSet(KEY_SHOWED_NOTIFICATIONS, null);
            // The set returned by SharedPreferences must not be modified in place
            set = set == null ? new HashSet<String>() : new HashSet<>(set);
            set.add(json);
            preferences.edit()
                    .putStringSet(KEY_SHOWED_NOTIFICATIONS, set)
                    .commit();
        }
    }

    /**
     * Created once as a random UUID and saved; apply updates the in-memory preferences at once, so
     * the next call returns the same id.
     */
    public String getDeviceGuid() {
        String deviceGuid = getSharedPreferences().getString(KEY_DEVICE_GUID, null);
        if (deviceGuid == null) {
            deviceGuid = UUID.randomUUID().toString();
            getSharedPreferences().edit().putString(KEY_DEVICE_GUID, deviceGuid).apply();
        }
        return deviceGuid;
    }

    /**
     * Defaults to true until setUseEmbeddedConfiguration(false) is stored.
     */
    public boolean isUseEmbeddedConfiguration() {
        return getSharedPreferences().getBoolean(KEY_USE_EMBEDDED_CONF, true);
    }

    public long getConfUpdateTimeMillis() {
        return getSharedPreferences().getLong(KEY_CONF_UPDATE_TIME, 0L);
    }

    public long getDgtContainerUpdateTime() {
        return getSharedPreferences().getLong(KEY_DGT_CONTAINER_UPDATE_TIME, 0L);
    }

    /**
     * Returns the commit result. getConfUpdateTime can still report a package timestamp
     * afterwards, since only the saved millis are removed.
     */
    public boolean clearConfUpdateTime() {
        return getSharedPreferences().edit().remove(KEY_CONF_UPDATE_TIME).commit();
    }

    public boolean clearDgtContainerUpdateTime() {
        return getSharedPreferences().edit().remove(KEY_DGT_CONTAINER_UPDATE_TIME).commit();
    }

    public String getLastConsumerId() {
        return getSharedPreferences().getString(KEY_LAST_CONSUMER_ID, null);
    }

    /**
     * True until setFirstRun(false) has been stored.
     */
    public boolean isFirstRun() {
        return getSharedPreferences().getBoolean(KEY_IS_FIRST_RUN, true);
    }

    /**
     * Null before the inherited context is set; callers other than the notification methods use
     * the result directly, so they require a context.
     */
    public SharedPreferences getSharedPreferences() {
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }

    public String getGmbLocaleCode() {
        return ConfigurationManager2.getInstance().getLocalizedMap().get("gmb_locale_code").toString();
    }


    public boolean isBluetoothLeSupported() {
        if (bluetoothLeSupported == null) {
            // Requires API 18 or later and the system Bluetooth LE feature; checked once, then
            // cached.
            bluetoothLeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }
        return bluetoothLeSupported;
    }

    @Nullable
    public PackageInfo getPackageInfo() {
        String json = getSharedPreferences().getString(KEY_PACKAGE, null);
        // A missing entry gives null; otherwise the JSON saved by setPackage is parsed by
        // JsonHelper.
        return json != null ? JsonHelper.parseJson(json, PackageInfo.class) : null;
    }

    @Nullable
    public PackageInfo getDgtPackage() {
        String json = getSharedPreferences().getString(KEY_DGT_PACKAGE, null);
        return json != null ? JsonHelper.parseJson(json, PackageInfo.class) : null;
    }

    public void saveLastVersionCode() {
        // Stores the fixed value 45; getLastVersionCode returns 0 until this has run once.
        getSharedPreferences().edit().putInt(KEY_LAST_VERSION_CODE, 45).apply();
    }

    public int getLastVersionCode() {
        return getSharedPreferences().getInt(KEY_LAST_VERSION_CODE, 0);
    }

    @Nullable
    public DebugConfig getDebugConfig() {
        // Reads stored JSON only while the cache is empty; a parse failure is logged and leaves
        // the cache null, so the next call tries again.
        if (debugConfig == null) {
            String debugModeSettingsJson = getSharedPreferences().getString(KEY_DEBUG_MODE_SETTINGS, null);
            if (debugModeSettingsJson != null) {
                try {
                    debugConfig = new Gson().fromJson(debugModeSettingsJson, DebugConfig.class);
                    Log.d(TAG, "DebugModeSettings token restored from preferences");
                } catch (JsonParseException e) {
                    Log.e(TAG, "Can't parse DebugModeSettings", e);
                }
            } else {
                Log.i(TAG, "DebugModeSettings wasn't saved before");
            }
        }
        return debugConfig;
    }

    @Nullable
    public ConfigStore getConfigValidationState() {
        // Null when nothing is stored or after setConfigValidationState(null).
        String json = getSharedPreferences().getString(KEY_CONFIG_VALIDATION_STATE, null);
        return json != null ? JsonHelper.parseJson(json, ConfigStore.class) : null;
    }

    public boolean isInsecureStoragePatched() {
        // False until markInsecureStoragePatched has run.
        return getSharedPreferences().getBoolean(KEY_WAS_INSECURE_STORAGE_PATCHED, false);
    }

    public void markInsecureStoragePatched() {
        getSharedPreferences().edit().putBoolean(KEY_WAS_INSECURE_STORAGE_PATCHED, true).apply();
    }

    /**
     * When the stored user files were last written under the old hashed names; 0 when no such time
     * was stored, as with files that already carry the new names.
     */
    public long getMigrationTime() {
        return getSharedPreferences().getLong(KEY_MIGRATION_TIME, 0L);
    }

    public boolean isMigrationFinished() {
        // False until markMigrationFinished commits true.
        return getSharedPreferences().getBoolean(KEY_MIGRATION_FINISHED, false);
    }

    /**
     * Committed at once, so a crash right after cannot run the renaming a second time.
     */
    public void markMigrationFinished() {
        getSharedPreferences().edit().putBoolean(KEY_MIGRATION_FINISHED, true).commit();
    }

    /**
     * Synchronized on the instance, so two callers cannot read the same value before either writes
     * it back.
     */
    public synchronized int nextNotificationId() {
        int notificationId;
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // The default of 100 makes the first id 101; any result from 0 to 99 is raised to 100.
            // Without a context the method returns -1 and stores nothing.
            notificationId = preferences.getInt(KEY_NOTIFICATION_ID, 100);
            notificationId++;
            if (notificationId < 100 && notificationId >= 0) {
                notificationId = 100;
            }
            preferences.edit()
                    .putInt(KEY_NOTIFICATION_ID, notificationId)
                    .commit();
        } else {
            notificationId = -1;
        }
        return notificationId;
    }

    public Set<String> getShowedNotifications() {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // Returns the preferences' own set, which callers must copy before changing, as
            // addShowedNotification does.
            return preferences.getStringSet(KEY_SHOWED_NOTIFICATIONS, null);
        }
        return null;
    }
}
