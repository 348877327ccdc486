/*
 * Fans app lifecycle events out to the helper singletons in a fixed order: initAll resets them,
 * attachAll and detachAll hand each one the context, and pauseAll and releaseAll call their pause
 * and flush hooks. The sets differ: initAll skips EncryptedDataManager, and only attachAll and
 * detachAll reach the prefs AppPreferences.
 */
package com.brarera.iqos.helpers.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.managed.ManagedHelper;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;

public class AppLifecycleDispatcher {

    public static void initAll() {
        DataManager.getInstance().reset();
        MediaManager.getInstance().reset();
        ManagedHelper.getInstance().reset();
        com.brarera.iqos.helpers.preferences.AppPreferences.getInstance().reset();
        LocaleManager.getInstance().reset();
    }

    /**
     * Lifecycle keeps only a weak reference, so the activity can still be collected and
     * getCurrentActivity may then return null.
     */
    public static void setActivity(Activity activity) {
        Lifecycle.setCurrentActivity(activity);
    }

    public static void attachAll(Context context) {
        // Lifecycle.attachContext simply overwrites the stored context, so the last call wins;
        // LocaleManager stores this context but reads its locale only from the one passed to its
        // init.
        EncryptedDataManager.getInstance().attachContext(context);
        DataManager.getInstance().attachContext(context);
        MediaManager.getInstance().attachContext(context);
        ManagedHelper.getInstance().attachContext(context);
        com.brarera.iqos.helpers.preferences.AppPreferences.getInstance().attachContext(context);
        com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().attachContext(context);
        LocaleManager.getInstance().attachContext(context);
    }

    public static void releaseAll() {
        EncryptedDataManager.getInstance().flush();
        DataManager.getInstance().flush();
        MediaManager.getInstance().flush();
        ManagedHelper.getInstance().flush();
        com.brarera.iqos.helpers.preferences.AppPreferences.getInstance().flush();
        LocaleManager.getInstance().flush();
    }

    public static void detachAll(Context context) {
        // Lifecycle.detachContext clears a helper's context only when it equals the one passed in,
        // so detaching with a different context leaves the attached one in place.
        EncryptedDataManager.getInstance().detachContext(context);
        DataManager.getInstance().detachContext(context);
        MediaManager.getInstance().detachContext(context);
        ManagedHelper.getInstance().detachContext(context);
        com.brarera.iqos.helpers.preferences.AppPreferences.getInstance().detachContext(context);
        com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().detachContext(context);
        LocaleManager.getInstance().detachContext(context);
    }

    public static void pauseAll() {
        EncryptedDataManager.getInstance().pause();
        DataManager.getInstance().pause();
        MediaManager.getInstance().pause();
        ManagedHelper.getInstance().pause();
        com.brarera.iqos.helpers.preferences.AppPreferences.getInstance().pause();
        LocaleManager.getInstance().pause();
    }
}
