/*
 * Stateless listener, shared as one instance, that stores a switch's checked state as the
 * notification-enabled preference on every toggle, whether the user or code changes it.
 */
package com.brarera.iqos.main.fragments.profilesettings;

import android.widget.CompoundButton;

import com.brarera.iqos.helpers.preferences.AppPreferences;

final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private static final NotificationSwitchListener INSTANCE = new NotificationSwitchListener();

    private NotificationSwitchListener() {
        //singleton
    }

    public static CompoundButton.OnCheckedChangeListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button that fired is ignored, which is why a single instance can serve any switch.
        AppPreferences.getInstance().setNotificationEnabled(isChecked);
    }
}
