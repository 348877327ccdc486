/*
 * Application entry point that builds shared state at process start and removes its receivers on
 * terminate. onCreate runs in a fixed order: analytics and the static instance, background
 * security-provider install and cache cleanup, then storage, migration, configuration and locale.
 * Broadcast receivers come next. Last come the schedulers, the Bluetooth service, notifications
 * and push-token registration, each gated by build flags, stored credentials or OS version. Other
 * code reads the static instance and active flag through getInstance and isActive.
 */
package com.brarera.iqos.main.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Stream;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.iid.FirebaseInstanceId;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.broadcastreceivers.HolderChargingBroadcastReceiver;
import com.brarera.iqos.helpers.broadcastreceivers.OsPairedListUpdateBroadcastReceiver;
import com.brarera.iqos.helpers.broadcastreceivers.PairingStatusBroadcastReceiver;
import com.brarera.iqos.helpers.broadcastreceivers.SilentLogoutBroadcastReceiver;
import com.brarera.iqos.helpers.config.ConfigCleaner;
import com.brarera.iqos.helpers.config.ConfigStore;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.datamanager.ContentWhiteList;
import com.brarera.iqos.helpers.datamanager.DataSyncManager;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.lifecycle.AppLifecycleDispatcher;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.migration.MigrationTask;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.schedulers.AnalyticsUploadScheduler;
import com.brarera.iqos.helpers.schedulers.AppStartJobService;
import com.brarera.iqos.helpers.schedulers.DeviceRegistrationScheduler;
import com.brarera.iqos.helpers.schedulers.alarms.DbCleanerAlarm;
import com.brarera.iqos.helpers.schedulers.alarms.NotificationCleanerAlarm;
import com.brarera.iqos.helpers.startup.StartupHelper;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.main.analytics.AnalyticsReceiver;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.services.RrpFirebaseInstanceIdService;
import com.brarera.iqos.notification.NotificationService;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.util.AppInitializer;
import com.brarera.iqos.reader.util.DeviceRepository;

import java.io.File;

public class IQOSApplication extends MultiDexApplication {

    private static final String TAG = IQOSApplication.class.getSimpleName();
    /**
     * Assigned in onCreate and null before that; requestPackageInfo passes it to DataSyncManager,
     * so it must not run earlier.
     */
    private static IQOSApplication instance;
    private final BroadcastReceiver networkStateReceiver = new NetworkStateHelper();
    private final BroadcastReceiver pairingStatusReceiver = new PairingStatusBroadcastReceiver();
    private final BroadcastReceiver silentLogoutReceiver = new SilentLogoutBroadcastReceiver();
    private final BroadcastReceiver holderChargingReceiver = new HolderChargingBroadcastReceiver();
    /**
     * Static flag written only through setActive and read through isActive; onCreate never sets
     * it.
     */
    private static boolean active = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before instance is assigned, so getInstance still returns null while this
        // initialises.
        AnalyticsTracker.init(this);

        instance = this;

        // Installation is asynchronous: onCreate continues without waiting, and the listener only
        // logs the outcome, with the error code on failure.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                Log.i(TAG, "Security Provider installed");
            }

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
                Log.e(TAG, "Security Provider installation failed: " + i);
            }
        });

        // Starts a background thread and returns at once, so file deletion overlaps the rest of
        // startup.
        cleanOldCacheFiles();

        AppLifecycleDispatcher.attachAll(this);
        AppLogger.init(this);

        // When isDebugDisabled is false, full initialisation, migration, config cleanup and
        // startup hooks run; otherwise only Realm storage is initialised.
        if(!BuildFlags.isDebugDisabled()) {
            AppInitializer.init(this);
            new MigrationTask().run();
            new ConfigCleaner(this).deleteConfigIfNeeded();
            StartupHelper.getInstance().onAppStart();
        } else {
            RealmHelper.init(this);
        }
        // Stored config is loaded before ConfigurationManager2 starts, and later steps read values
        // from it: getInstance restores it.
        ConfigStore.getInstance();
        // A failure here is logged and startup continues, so later reads such as
        // getConsumptionMaxRecords run against whatever state the manager reached.
        try {
            ConfigurationManager2.getInstance().init(this);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // The language the configuration's texts were read in (stored choice, else the device's).
        LocaleManager.getInstance().init(this);

        // Of the four receiver fields, only this one is registered with the Context; the other
        // three go through LocalBroadcastManager, matching the unregister calls in onTerminate.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        AnalyticsReceiver.register(this);

        IntentFilter pairingStatusFilter = new IntentFilter("com.brarera.iqos.intent.action.ACTION_DEVICE_PAIRING_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(pairingStatusReceiver, pairingStatusFilter);

        IntentFilter logoutFilter = new IntentFilter("ACTION_NOT_AUTHORISED");
        LocalBroadcastManager.getInstance(this).registerReceiver(silentLogoutReceiver, logoutFilter);

        // One receiver handles three holder actions: ejected timeout, charging timeout and
        // charged.
        IntentFilter chargingHolderFilter = new IntentFilter("ACTION_HOLDER_EJECTED_TIMEOUT");
        chargingHolderFilter.addAction("ACTION_HOLDER_CHARGING_TIMEOUT");
        chargingHolderFilter.addAction("ACTION_HOLDER_CHARGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(holderChargingReceiver, chargingHolderFilter);

        // initAll follows attachAll from earlier in onCreate, once config, locale and receivers
        // are in place.
        AppLifecycleDispatcher.initAll();

        // Realm gets the logged-in user and the per-request record limit, both read after
        // configuration was initialised.
        RealmHelper.setUserName(AppPreferences.getInstance().getLoginUser());
        RealmHelper.setConsumptionMaxRecordsInRequest(ConfigurationManager2.getInstance().getConsumptionMaxRecords());

        AnalyticsTracker.getInstance().sendAllProperties();

        // castOrNull leaves sendInterval null when the value is missing or not a Double; the
        // scheduler receives that null unchanged.
        Double sendInterval = JsonUtils.castOrNull(ConfigurationManager2.getInstance().getConfigValue("CONSUMPTION_SEND_DATA_INTERVAL"), Double.class);

        // Periodic uploads and cleanup alarms are scheduled only when both isTestDisabled and
        // isDebugDisabled are false.
        if (!BuildFlags.isTestDisabled() && !BuildFlags.isDebugDisabled()) {
            new AnalyticsUploadScheduler(getApplicationContext(), sendInterval).scheduleNext();
            new DbCleanerAlarm(getApplicationContext()).scheduleAlarm();
            new NotificationCleanerAlarm(getApplicationContext()).scheduleAlarm();
        }

        // The Bluetooth service is started only with a saved PIN and credentials and when
        // isDebugDisabled is false; the call itself applies a further paired-device check.
        if (AppPreferences.getInstance().hasPinAndCredentials() && !BuildFlags.isDebugDisabled()) {
            BluetoothLeService.startServiceIfPaired(this);
        }

        if (!BuildFlags.isTestDisabled() && !BuildFlags.isDebugDisabled()) {
            requestPackageInfo();
            startDataScheduler(getApplicationContext());
        }
        
        if (!BuildFlags.isDebugDisabled()) {
            NotificationService.getInstance(this).start();
        }

        // The push token is sent only when the device is not yet registered and a token already
        // exists; a null token skips the step.
        if (!AppPreferences.getInstance().isDeviceRegistered() && FirebaseInstanceId.getInstance().getToken() != null) {
            RrpFirebaseInstanceIdService.sendTokenToServer(this);
        }

        // Register BroadcastReceiver to track os-paired list change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this function for OS 8.0(oreo) and above release.
            OsPairedListUpdateBroadcastReceiver.register(this);

            // Synchronize paired list by the call function below
            BluetoothHelper.syncBondedDevices(this);
        }

        // Create notification channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationService.createNotificationChannels(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppPreferences.getInstance().hasPinAndCredentials()) {
                // The start-up job is scheduled only on Lollipop and above, and only when a PIN
                // and credentials are saved.
                AppStartJobService.scheduleJob(this);
            }
        }

    }
    /**
     * Sets whether the application is active
     */
    public static void setActive(boolean active) {
        IQOSApplication.active = active;
    }

    private void cleanOldCacheFiles() {
        new Thread() {
            @Override
            public void run() {
                // listFiles returns null when the directory is missing or cannot be listed, and
                // then nothing is deleted.
                File[] listFiles = MediaManager.getMediaDirectory(IQOSApplication.this).listFiles();
                if (listFiles != null) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    // 40 days in milliseconds: 40*24*60*60*1000 = 3,456,000,000, which exceeds the
                    // int range, so the final long literal is needed.
                    final long maxTTLMillis = 40 * 24 * 60 * 60 * 1000L;

                    // Each file last modified before now minus 40 days is deleted; newer files are
                    // kept.
                    Stream.of(listFiles)
                        .filter(OldFileFilter.olderThan(currentTimeMillis - maxTTLMillis))
                        .forEach(FileDeleter.getInstance());
                }
            }
        }.start();
    }

    /**
     * Makes sure that data synchronization schedulers are started
     * @param context - current context
     */
    public static void startDataScheduler(Context context) {
        // Registration restarts only when at least one device is stored locally.
        if (!DeviceRepository.getInstance().getDevices().isEmpty()) {
            DeviceRegistrationScheduler.getInstance(context).restartRegistration();
        }
    }

    @Override
    public void onTerminate() {
        // unregisterReceiver throws for a receiver that is not registered; the error is logged and
        // teardown continues.
        try {
            unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Can't unregister network receiver");
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pairingStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(silentLogoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(holderChargingReceiver);
        AppLifecycleDispatcher.detachAll(this);
        Log.d(TAG, "TERMINATED");
        super.onTerminate();
    }

    public static void requestPackageInfo() {
        // Syncs package content with an anonymous error handler that overrides nothing.
        new DataSyncManager(instance, ContentWhiteList.ContentType.PACKAGE).syncWith(new ServiceErrorHandler() {});
    }

    public static IQOSApplication getInstance() {
        return instance;
    }

    public static boolean isActive() {
        return active;
    }

}
