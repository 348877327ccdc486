/*
 * Receives connectivity broadcasts and keeps process-wide online and offline flags in static
 * fields. A lost connection is not reported at once: a task is posted for 3000 ms later, and any
 * newer broadcast cancels it, so a drop followed in time by a connected broadcast leaves online
 * true. When the loss is confirmed, the offline popup is shown over the current activity, and only
 * one popup is tracked at a time.
 */
package com.brarera.iqos.helpers.datamanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.http.RequestDispatcher;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.main.activities.SplashScreenActivity;

import java.lang.ref.WeakReference;

public class NetworkStateHelper extends BroadcastReceiver {

    static final String TAG = NetworkStateHelper.class.getSimpleName();

    /**
     * Weak, so a shown popup is not kept alive after its activity goes away; get then returns
     * null.
     */
    private static WeakReference<PopupTextFragment> popup = new WeakReference<>(null);
    static Handler handler;

    static boolean online;
    /**
     * Differs from !online: cancelling the popup clears offline while online stays false, which
     * stops further popups until the next confirmed loss.
     */
    static boolean offline;

    public NetworkStateHelper() {
        online = true;
    }

    public static void showPopupForCurrentActivity() {
        Activity currentActivity = Lifecycle.getCurrentActivity();
        if (currentActivity != null) {
            showOfflinePopup(currentActivity);
        }
    }

    public static void showOfflinePopup(Activity currentActivity) {
        // Needs the offline flag and an activity other than the splash screen, and runs only when
        // BuildFlags.isTestDisabled is false.
        if (!BuildFlags.isTestDisabled() && offline && !(currentActivity instanceof SplashScreenActivity)) {
            if (ConfigurationManager2.getInstance().isPopupMissing("INTERNET_CONNECTION_LOST_POPUP")) {
                Log.w(TAG, "INTERNET_CONNECTION_LOST_POPUPis missing");
            } else {
                PopupTextFragment dialogFragment = PopupTextFragment.newInstance("INTERNET_CONNECTION_LOST_POPUP", true);
                dialogFragment.setCancelListener(NetworkStateCallback.getInstance());
                try {
                    // The new popup is shown before the old one is dismissed; if show throws, the
                    // old popup and its reference stay in place.
                    dialogFragment.show(currentActivity.getFragmentManager(), null);
                    PopupTextFragment popupTextFragment = popup.get();
                    if (popupTextFragment != null) {
                        popupTextFragment.dismissSafely();
                    }
                    popup = new WeakReference<>(dialogFragment);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Can't show popup", e);
                }
            }
        }
    }

    public static boolean isOnline() {
        return online;
    }

    // Called when the offline popup is cancelled
    static void onPopupCancelled() {
        offline = false;
    }

    // Called once the connection has stayed lost for the delay
    static void onOfflineTimeout() {
        handler = null;
        Log.d(TAG, "Offline for 3 seconds");
        online = false;
        offline = true;
        showPopupForCurrentActivity();
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connectedOrConnecting;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the broadcast's no-connectivity extra decides; older versions
            // ask RequestDispatcher directly.
            connectedOrConnecting = !Boolean.TRUE.equals(intent.getExtras().get(ConnectivityManager.EXTRA_NO_CONNECTIVITY));
        } else {
            connectedOrConnecting = RequestDispatcher.getInstance().isNetworkAvailable(context);
        }
        Log.d(TAG, "Received isOnline: " + connectedOrConnecting);
        // Each broadcast drops pending callbacks and the handler, so only the latest broadcast can
        // schedule the offline task.
        getHandler().removeCallbacksAndMessages(null);
        handler = null;
        if (connectedOrConnecting) {
            online = true;
            offline = false;
        } else {
            getHandler().postDelayed(NetworkCheckTask.getInstance(), 3000);
        }
    }
}
