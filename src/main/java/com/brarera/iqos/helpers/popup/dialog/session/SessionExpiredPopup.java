/*
 * Ends an expired session by logging out, either through the confirm action of a popup or
 * directly.
 */
package com.brarera.iqos.helpers.popup.dialog.session;

import android.app.Activity;

import com.brarera.iqos.helpers.actions.LogoutAction;
import com.brarera.iqos.helpers.popup.PopupHelper;

/**
 * Tells the user that the session ended; confirming logs out. Without a popup to show, the
 * logout happens at once.
 */
public class SessionExpiredPopup {

    public static void show(Activity activity) {
        // A null result means no popup was shown, so the logout cannot wait for a confirmation and
        // runs at once.
        if (PopupHelper.showPopup(activity, "SESSION_EXPIRED_POPUP", "Your session has expired.",
                new LogoutAction(activity)) == null) {
            LogoutAction.logOut(activity);
        }
    }
}
