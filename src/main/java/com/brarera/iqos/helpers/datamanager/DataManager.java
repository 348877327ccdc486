/*
 * Loads and holds the app's data by running an ordered chain of checks on a background thread, one
 * sync at a time under a static lock shared by every manager. Each check returns true to let the
 * next one run, and the first false or runtime exception stops the chain. finishSync then moves
 * DataLoadState to loaded or idle and empties the listener and ready-callback lists that
 * addListener, runWhenReady and addRefreshCallback fill. Checks that need the backend block the
 * sync thread on a CountDownLatch through Call. A newer configuration package is downloaded and
 * applied by a runnable posted to the main thread. Consumer profiles from the backend or the
 * presenters are parsed, stored in EncryptedDataManager and recorded in StatusTracker.
 */
package com.brarera.iqos.helpers.datamanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdefen.support.webservices.ResponseCallback;
import com.brarera.iqos.data.MediaItem;
import com.brarera.iqos.data.PackageInfo;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.helpers.media.MediaDownloader;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.prefs.AppPreferences;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.requests.ConsumerProfileRequest;
import com.brarera.iqos.helpers.requests.ExternalConsumerProfileRequest;
import com.brarera.iqos.helpers.requests.PackagesRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Central loader and holder of the app's data. A sync runs a list of checks in order on a thread
 * of its own (each check may wait for a backend call), drives DataLoadState and tells the waiting
 * listeners once it ends. DataSyncManager syncs only the content types it is given; this instance
 * runs the startup checks and loads what the content white list allows.
 */
public class DataManager extends Lifecycle {

    /**
     * The kinds of data held; EncryptedDataManager reports changes by category.
     */
    public enum DataCategory {
        PACKAGE,
        CONSUMER_PROFILE,
        EXTERNAL_CONSUMER_PROFILE,
        CONTENT_INFO
    }

    private static final String TAG = DataManager.class.getSimpleName();

    /** The version code that AppPreferences.saveLastVersionCode records. */
    private static final int VERSION_CODE = 45;

    /** A backend call made during a sync is given up after this long (the longest timeout + margin). */
    private static final long CALL_TIMEOUT_MS = 90000;

    /**
     * Created lazily in getInstance; release nulls it so the next getInstance builds a fresh
     * manager, while the static listener lists live on.
     */
    private static DataManager instance;

    /** One sync at a time runs its checks, across all managers. */
    private static final Object SYNC_LOCK = new Object();

    /**
     * Shared by every manager: a sync run by a DataSyncManager reports to those waiting on the
     * instance (SplashScreenActivity waits on getInstance() while IQOSApplication syncs).
     */
    private static final List<Callback> listeners = new ArrayList<>();
    /**
     * Guarded by the listeners monitor, not its own, so one lock covers both lists in finishSync
     * and the add methods.
     */
    private static final List<Runnable> readyCallbacks = new ArrayList<>();

    /**
     * Per instance; onSyncStart resets every category at the start of each sync, and the checks
     * then overwrite the categories they handle.
     */
    private final StatusTracker statusTracker = new StatusTracker();

    /**
     * Set true only by a sync whose checks all passed; clear and setLoggedIn(true) reset it, and
     * buildTasks reads it to decide whether the profiles are fetched.
     */
    private boolean loaded;
    /**
     * synchronize syncs only while this is true and suspended is false; pause sets suspended, and
     * only setSuspended(false) clears it.
     */
    private boolean active;
    private boolean suspended;

    protected DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    @Override
    public void release() {
        flush();
        instance = null;
    }

    @Override
    public void pause() {
        suspended = true;
    }

    // ---- sync

    /**
     * Runs the checks of buildTasks in order until one fails, then tells the listeners, the
     * callbacks waiting for the data and the given callback.
     */
    public void sync(@Nullable final ResponseCallback callback, final boolean forceUpdate) {
        // Set on the caller's thread before the worker starts, so an addListener or runWhenReady
        // call made right after sync returns sees a running sync and queues instead of firing at
        // once.
        DataLoadState.getInstance().setChecking();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A second sync started meanwhile blocks here on its own thread until the first
                // ends, so syncs queue rather than overlap.
                synchronized (SYNC_LOCK) {
                    onSyncStart();
                    // Built once the lock is held, so loaded reflects any sync that finished just
                    // before; an unforced sync queued behind a complete one skips the profile
                    // fetches.
                    final LinkedList<ConfigCheck> tasks = buildTasks(forceUpdate);
                    DataLoadState.getInstance().setLoading();
                    boolean complete = true;
                    // E.g. tasks a, b, c where a returns true and b false: a and b run, c never
                    // runs, and complete stays false.
                    while (complete && !tasks.isEmpty()) {
                        try {
                            // A runtime exception counts as a failed check, so the lock is still
                            // released and the waiting listeners are still told.
                            complete = tasks.poll().check();
                        } catch (RuntimeException e) {
                            Log.e(TAG, "Sync check failed", e);
                            complete = false;
                        }
                    }
                    finishSync(complete, callback);
                }
            }
        }, TAG).start();
    }

    /**
     * Runs on the sync thread while SYNC_LOCK is held, so listeners, ready callbacks and the
     * callback all run off the main thread and before any queued sync starts.
     */
    private void finishSync(boolean complete, @Nullable ResponseCallback callback) {
        Log.d(TAG, "Sync finished, complete: " + complete + ", status: " + statusTracker.getOverallStatus());
        if (complete) {
            loaded = true;
            // The state changes before anyone is told, so a listener that calls addListener from
            // onComplete after a complete sync is answered at once instead of queued.
            DataLoadState.getInstance().setLoadedAndNotify();
        } else {
            DataLoadState.getInstance().setIdleAndNotify();
        }
        List<Callback> waiting;
        List<Runnable> ready;
        // Copying then clearing under the lock means entries added while these run wait for the
        // next sync, and no list is changed while being iterated.
        synchronized (listeners) {
            waiting = new ArrayList<>(listeners);
            listeners.clear();
            ready = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
        }
        for (Callback listener : waiting) {
            listener.onComplete();
        }
        for (Runnable runnable : ready) {
            runnable.run();
        }
        if (callback != null) {
            // Neither branch passes a body: success reports 200, failure reports 0.
            if (complete) {
                callback.onSuccess(null, 200);
            } else {
                callback.onFailure(null, 0);
            }
        }
    }

    /**
     * The startup checks, then the consumer data where the white list allows it.
     */
    protected LinkedList<ConfigCheck> buildTasks(boolean forceUpdate) {
        // The queue is consumed from the front, so this order is the run order; a failing check
        // stops every later one.
        LinkedList<ConfigCheck> tasks = new LinkedList<>();
        tasks.add(VersionCodeCheck.create(this));
        tasks.add(InsecureStorageCheck.create(this));
        tasks.add(LastConsumerCheck.create(this));
        tasks.add(ConfUpdateClearCheck.create(this));
        tasks.add(ConfUpdateTimeCheck.create(this));
        tasks.add(PackageCheck.create(this));
        tasks.add(DgtUpdateClearCheck.create(this));
        tasks.add(DgtUpdateTimeCheck.create(this));
        tasks.add(DgtPackageCheck.create(this));
        // E.g. an unforced sync after a complete one (loaded true) adds neither profile fetch; a
        // forced one or the first after a login or clear adds both when allowed.
        if (forceUpdate || !loaded) {
            if (getWhiteList().isAllowed(DataCategory.EXTERNAL_CONSUMER_PROFILE)) {
                // The external profile comes first, so when its fetch fails the consumer profile
                // is not fetched in that sync.
                tasks.add(this::isProfileUpToDate);
            }
            if (getWhiteList().isAllowed(DataCategory.CONSUMER_PROFILE)) {
                tasks.add(this::isConsumerUpToDate);
            }
        }
        return tasks;
    }

    protected void onSyncStart() {
        // Clears the statuses left by an earlier sync so that only what this sync does is
        // reported.
        statusTracker.setAll(StatusTracker.SyncStatus.DATA_READY);
    }

    protected ContentWhiteList getWhiteList() {
        return ContentWhiteList.getInstance();
    }

    public boolean hasLoadedData() {
        return loaded;
    }

    /**
     * Loads everything, again when forced.
     */
    public void loadData(boolean forceUpdate) {
        sync(null, forceUpdate);
    }

    /**
     * Syncs while the app is in front.
     */
    public void synchronize() {
        if (active && !suspended) {
            sync(null, false);
        }
    }

    /**
     * The listener hears once, when the running or next sync ends; at once when a sync has
     * already loaded the data and none is running.
     */
    public void addListener(Callback listener) {
        // Queues while idle as well as while checking or loading, so after a failed sync the
        // listener waits for the next sync to end; it is called at once, on the caller's thread,
        // only in the other states. A listener already queued (by equals) is not queued twice.
        DataLoadState state = DataLoadState.getInstance();
        synchronized (listeners) {
            if (state.isIdle() || state.isChecking() || state.isLoading()) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                return;
            }
        }
        listener.onComplete();
    }

    /**
     * Runs at once when no sync is running, else when it ends.
     */
    public void runWhenReady(Runnable runnable) {
        // Unlike addListener, an idle state runs the runnable at once on the caller's thread;
        // duplicates are queued as often as they are added.
        DataLoadState state = DataLoadState.getInstance();
        synchronized (listeners) {
            if (state.isChecking() || state.isLoading()) {
                readyCallbacks.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    /**
     * Reloads the data and runs the callback once it is in.
     */
    public void addRefreshCallback(Runnable runnable) {
        // Queued before the reload starts, so the forced sync's finishSync finds it; if another
        // sync is already running, the first sync to end runs it.
        synchronized (listeners) {
            readyCallbacks.add(runnable);
        }
        loadData(true);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * A new login starts from nothing loaded.
     */
    public void setLoggedIn(boolean loggedIn) {
        // Passing false changes nothing.
        if (loggedIn) {
            loaded = false;
            statusTracker.clear();
        }
    }

    // ---- clearing

    /**
     * Drops the user's data; the callback (may be null) then runs on the main thread.
     */
    public void clearData(@Nullable final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; only the callback is moved to the main thread.
                clear();
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /**
     * Leaves DataLoadState unchanged, so addListener may still answer at once although loaded is
     * now false.
     */
    public void clear() {
        EncryptedDataManager encrypted = EncryptedDataManager.getInstance();
        encrypted.clearUserContent();
        encrypted.clearConsumerProfile();
        statusTracker.clear();
        loaded = false;
    }

    // ---- responses the presenters hand in

    /**
     * The ConsumerProgressMessage answer.
     */
    public void storeProgress(String progressMessage) {
        // Written through the preferences AppPreferences class, not the prefs one imported above.
        com.brarera.iqos.helpers.preferences.AppPreferences.getInstance().setProgressMessage(progressMessage);
    }

    /**
     * The CalculateCS answer: the consumer profile with its new score.
     */
    public void saveCalculatedCs(String response) {
        storeConsumerProfile(response);
    }

    /**
     * The answer to the device-usage upload; when it carries the consumer profile, that is kept.
     */
    public void storeUploadResponse(String response) {
        storeConsumerProfile(response);
    }

    private void storeConsumerProfile(String response) {
        // Leading whitespace is allowed, but null or any text not starting with a brace, such as
        // an array or a plain word, is ignored and the stored profile kept.
        if (response == null || !response.trim().startsWith("{")) {
            return;
        }
        ConsumerProfile profile = ConsumerProfile.fromJson(response);
        // A body fromJson cannot read also keeps the stored profile and status.
        if (profile != null) {
            EncryptedDataManager.getInstance().setConsumerProfile(profile);
            statusTracker.setStatus(DataCategory.CONSUMER_PROFILE, StatusTracker.SyncStatus.DONE);
        }
    }

    /**
     * Downloads one media file; the callback hears when it is stored.
     */
    public void loadMedia(ResponseCallback callback, MediaItem mediaItem) {
        new MediaDownloader(mediaItem, callback, context).startDownloads();
    }

    // ---- checks

    /**
     * A new app version checks the packages anew.
     */
    boolean checkVersionCode() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Any difference, a downgrade included, drops both stored packages, so the package checks
        // below find nothing stored and ask the server for nothing.
        if (preferences.getLastVersionCode() != VERSION_CODE) {
            preferences.setPackage(null);
            preferences.setDgtPackage(null);
            preferences.saveLastVersionCode();
        }
        return true;
    }

    /**
     * Data stored with the old transformation is read once and stored again with the new one.
     */
    boolean checkInsecureStorage() {
        AppPreferences preferences = AppPreferences.getInstance();
        // The flag makes the reset happen once; later syncs skip it.
        if (!preferences.isInsecureStoragePatched()) {
            EncryptedDataManager.getInstance().reset();
            preferences.markInsecureStoragePatched();
        }
        return true;
    }

    /**
     * Another consumer than the last one: the last one's content is not shown to this one.
     */
    boolean checkLastConsumer() {
        String consumerId = EncryptedDataManager.getInstance().getConsumerId();
        AppPreferences preferences = AppPreferences.getInstance();
        // E.g. last id A and current id B clears the user content and records B; a first id with
        // no last one is recorded without clearing; a null current id changes nothing.
        if (consumerId != null && !consumerId.equals(preferences.getLastConsumerId())) {
            if (preferences.getLastConsumerId() != null) {
                EncryptedDataManager.getInstance().clearUserContent();
            }
            preferences.setLastConsumerId(consumerId);
        }
        return true;
    }

    /**
     * The embedded configuration has no update time.
     */
    boolean checkConfUpdateClear() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Only when both hold: the embedded configuration is in use and no package is stored.
        if (preferences.isUseEmbeddedConfiguration() && preferences.getPackageInfo() == null) {
            preferences.clearConfUpdateTime();
        }
        return true;
    }

    /**
     * The update time follows the stored package.
     */
    boolean checkConfUpdateTime() {
        AppPreferences preferences = AppPreferences.getInstance();
        PackageInfo packageInfo = preferences.getPackageInfo();
        // Updated only when the package carries a timestamp whose millis differ from the stored
        // ones.
        if (packageInfo != null && packageInfo.getUpdateTimestamp() != null
                && preferences.getConfUpdateTimeMillis() != packageInfo.getUpdateTimestamp().getMillis()) {
            preferences.setConfUpdateInfo(packageInfo.getUpdateTimestamp().getMillis(), packageInfo.getSystemName());
        }
        return true;
    }

    boolean checkPackage() {
        // With packages not allowed the check passes without any backend call; otherwise a package
        // that could not be applied stops the sync.
        return !getWhiteList().isAllowed(DataCategory.PACKAGE) || isPackageUpToDate();
    }

    boolean checkDgtUpdateClear() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Always passes; the time is cleared only when no DGT package is stored.
        if (preferences.getDgtPackage() == null) {
            preferences.clearDgtContainerUpdateTime();
        }
        return true;
    }

    boolean checkDgtUpdateTime() {
        AppPreferences preferences = AppPreferences.getInstance();
        PackageInfo packageInfo = preferences.getDgtPackage();
        if (packageInfo != null && packageInfo.getUpdateTimestamp() != null
                && preferences.getDgtContainerUpdateTime() != packageInfo.getUpdateTimestamp().getMillis()) {
            preferences.setDgtContainerUpdateInfo(packageInfo.getUpdateTimestamp().getMillis(), packageInfo.getSystemName());
        }
        return true;
    }

    /**
     * A newer DGT container is only recorded as waiting for an update.
     */
    boolean checkDgtPackage() {
        // Unlike the configuration package, nothing is downloaded and the sync never stops here;
        // the status is keyed by the string, not by a category.
        PackageInfo newer = findNewerPackage(AppPreferences.getInstance().getDgtPackage());
        if (newer != null) {
            statusTracker.setStatus("DGT", StatusTracker.SyncStatus.READY_FOR_UPDATE);
        }
        return true;
    }

    /**
     * The configuration package: a newer one on the server is downloaded and applied on the main
     * thread (DeferredLoad), and the sync goes on once it is in.
     */
    public boolean isPackageUpToDate() {
        // May make a blocking backend call on the sync thread through findNewerPackage.
        PackageInfo newer = findNewerPackage(AppPreferences.getInstance().getPackageInfo());
        if (newer == null) {
            statusTracker.setStatus(DataCategory.PACKAGE, StatusTracker.SyncStatus.DONE);
            return true;
        }
        statusTracker.setStatus(DataCategory.PACKAGE, StatusTracker.SyncStatus.DOWNLOADING_MEDIA);
        final CountDownLatch done = new CountDownLatch(1);
        // The latch is counted down by the runnable handed to DeferredLoad, so the sync thread
        // waits here for the main-thread work.
        new Handler(Looper.getMainLooper()).post(DeferredLoad.create(newer, getCurrentActivity(), done::countDown));
        // After the timeout the sync goes on, and a download still running reads as not applied
        // here.
        await(done);
        // The finishing runnable also runs when the download or update fails, so success is judged
        // by whether the stored package is now the newer one (by PackageInfo.equals).
        boolean applied = newer.equals(AppPreferences.getInstance().getPackageInfo());
        statusTracker.setStatus(DataCategory.PACKAGE, applied ? StatusTracker.SyncStatus.DONE : StatusTracker.SyncStatus.READY_FOR_UPDATE);
        return applied;
    }

    /**
     * The external consumer profile, fetched and kept.
     */
    public boolean isProfileUpToDate() {
        // Call blocks until the request answers or the timeout passes; a failed, timed-out or
        // unreadable answer returns false and stops the sync.
        Call call = new Call();
        call.run(new ExternalConsumerProfileRequest(call, context));
        ExternalConsumerProfile profile = call.body != null ? ExternalConsumerProfile.fromJson(call.body) : null;
        if (profile != null) {
            EncryptedDataManager.getInstance().setExternalConsumerProfile(profile);
            statusTracker.setStatus(DataCategory.EXTERNAL_CONSUMER_PROFILE, StatusTracker.SyncStatus.DONE);
        }
        return profile != null;
    }

    /**
     * The consumer profile, fetched and kept.
     */
    public boolean isConsumerUpToDate() {
        Call call = new Call();
        call.run(new ConsumerProfileRequest(call, context));
        ConsumerProfile profile = call.body != null ? ConsumerProfile.fromJson(call.body) : null;
        if (profile != null) {
            EncryptedDataManager.getInstance().setConsumerProfile(profile);
            statusTracker.setStatus(DataCategory.CONSUMER_PROFILE, StatusTracker.SyncStatus.DONE);
        }
        return profile != null;
    }

    /**
     * Asks the server for the packages named like the stored one; null when there is no stored
     * package (the embedded configuration), the call fails, or the stored one is the newest.
     */
    @Nullable
    private PackageInfo findNewerPackage(@Nullable PackageInfo stored) {
        // A stored package without a system name also yields null, with no backend call.
        if (stored == null || stored.getSystemName() == null) {
            return null;
        }
        Call call = new Call();
        call.run(new PackagesRequest(stored.getSystemName(), call, context));
        if (call.body == null) {
            return null;
        }
        PackageInfo newest = null;
        // Gson throws a runtime exception on a malformed body, which the sync loop treats as a
        // failed check; a JSON primitive or null yields no elements and so null.
        JsonElement json = new JsonParser().parse(call.body);
        List<JsonElement> elements = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                elements.add(element);
            }
        } else if (json.isJsonObject()) {
            elements.add(json);
        }
        for (JsonElement element : elements) {
            PackageInfo info = PackageInfo.fromJson(element.toString());
            // The strict isAfter keeps the first of entries with equal timestamps. E.g. stored at
            // T1 and the server lists T1 and T2 under the same name: T2 is returned; a listing of
            // only T1 returns null when that entry equals the stored package.
            if (info != null && stored.getSystemName().equals(info.getSystemName()) && info.getUpdateTimestamp() != null
                    && (newest == null || info.getUpdateTimestamp().isAfter(newest.getUpdateTimestamp()))) {
                newest = info;
            }
        }
        return newest == null || newest.equals(stored) ? null : newest;
    }

    /**
     * Downloads the package, applies it as the configuration and keeps it as the stored package,
     * then runs the runnable (also when the download or the update fails).
     */
    public static void runDeferredLoad(final PackageInfo packageInfo, final Activity activity, final Runnable runnable) {
        final MediaItem item = new MediaItem(packageInfo.getPackageGuid());
        // Without an activity the manager instance's context is used.
        final android.content.Context appContext = activity != null ? activity.getApplicationContext() : getInstance().getContext();
        new MediaDownloader(item, new ResponseCallback() {
            @Override
            public void onError(Exception ex) {
                runnable.run();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                File file = MediaManager.getInstance().getFile(item);
                // A null response or a missing file applies nothing, yet the runnable still runs
                // below.
                if (response != null && file.exists()) {
                    packageInfo.setFile(file);
                    if (ConfigurationManager.getInstance().applyUpdate(appContext, file,
                            packageInfo.getUpdateTimestamp().getMillis(), packageInfo.getSystemName())) {
                        // Kept only when the update applies, which is what isPackageUpToDate
                        // checks afterwards by equality.
                        AppPreferences.getInstance().setPackage(packageInfo);
                    }
                }
                runnable.run();
            }

            @Override
            public void onFailure(String response, int statusCode) {
                runnable.run();
            }
        }, appContext).startDownloads();
    }

    private static void await(CountDownLatch latch) {
        try {
            // On timeout only a warning is logged; the caller goes on with whatever state exists.
            if (!latch.await(CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "Gave up waiting");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns at once, so the caller also goes on without
            // the result.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A backend call made from the sync thread and waited for; body stays null unless it
     * succeeded. Errors go through ServiceErrorHandler (401 broadcast, messages).
     */
    private static final class Call extends ServiceErrorHandler {
        /**
         * Counted down once by whichever callback fires first; each Call serves a single request.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written by onSuccess and read by the sync thread after run returns.
         */
        String body;

        /**
         * Blocks the calling thread until a callback counts the latch down or CALL_TIMEOUT_MS
         * passes.
         */
        void run(ApiRequest request) {
            request.execute();
            await(done);
        }

        @Override
        public void onSuccess(String response, int code) {
            // The base handler runs before the latch is released, so its handling is done before
            // the sync thread reads the body.
            super.onSuccess(response, code);
            body = response;
            done.countDown();
        }

        @Override
        public void onFailure(String response, int code) {
            super.onFailure(response, code);
            done.countDown();
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            done.countDown();
        }
    }
}
