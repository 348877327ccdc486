/*
 * Stateless listener, shared as one instance, that stores a switch's checked state as the
 * fingerprint-enabled preference on every toggle, whether the user or code changes it.
 */
package com.brarera.iqos.main.fragments.profilesettings;

import android.widget.CompoundButton;

import com.brarera.iqos.helpers.preferences.AppPreferences;

final class TouchIdSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private static final TouchIdSwitchListener INSTANCE = new TouchIdSwitchListener();

    private TouchIdSwitchListener() {
        //Singleton
    }

    public static CompoundButton.OnCheckedChangeListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button that fired is ignored, which is why a single instance can serve any switch.
        AppPreferences.getInstance().setFingerprintEnabled(isChecked);
    }
}
