/*
 * Static helpers that show configured popups over an activity. showPopup asks
 * ConfigurationManager2 whether the popup key is missing. A missing key is logged, and when a
 * fallback message is given it is shown as a long toast. A present key gets a non-cancelable
 * PopupTextFragment with the listener attached. The named methods only fix the key, plus a
 * fallback message for showDoNotUsePopup.
 */
package com.brarera.iqos.helpers.popup;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.BasePopupFragment;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;

public class PopupHelper {
    private static final String TAG = PopupHelper.class.getSimpleName();

    @Nullable
    public static BasePopupFragment showPopup(@Nullable Activity activity, String popupKey, @Nullable String message,
                                              PopupCancelListener listener) {
        // A null activity yields null without showing anything.
        if (activity == null) {
            return null;
        }
        // The fragment is returned only when it was shown; the toast path and a failed show both
        // end in null.
        if (ConfigurationManager2.getInstance().isPopupMissing(popupKey)) {
            Log.w(TAG, popupKey + "is missing");
            if (message != null) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } else {
            // true is passed as the cancel-on-dismiss flag, so onCancel forwards to the listener.
            PopupTextFragment popup = PopupTextFragment.newInstance(popupKey, true);
            popup.setCancelable(false);
            popup.setCancelListener(listener);
            // show throws IllegalStateException when the fragment manager cannot commit, for
            // example after state was saved; the failure is logged and null is returned.
            try {
                popup.show(activity.getFragmentManager(), null);
                return popup;
            } catch (IllegalStateException e) {
                Log.e(TAG, "Can't show popup", e);
            }
        }
        return null;
    }

    /**
     * The default popup is the first offline-user popup, with no listener.
     */
    public static void showDefaultPopup(Activity activity) {
        showOfflineUserScenarios1(activity, null);
    }


    public static void showOfflineUserScenarios1(@Nullable Activity activit, @Nullable PopupCancelListener listener) {
        showPopup(activit, "OFFLINE_USER_SCENARIOS_M1", null, listener);
    }

    public static void showOfflineUserScenarios2(@Nullable Activity activity) {
        showPopup(activity, "OFFLINE_USER_SCENARIOS_M2", null, null);
    }

    public static void showHolderFirmwareUpdate(@Nullable Activity activity,
                                                @Nullable PopupCancelListener listener) {
        showPopup(activity, "CONFIRM_HOLDER_FW_UPDATE_POPUP", null, listener);
    }

    public static BasePopupFragment showDoNotUsePopup(@Nullable Activity activity) {
        return showPopup(activity , "DO_NOT_USE_APP_POPUP",
                "If you no longer use tobacco you should stop using the App.", null);
    }
}
