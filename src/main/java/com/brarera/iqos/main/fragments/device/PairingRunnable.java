/*
 * Defers a pairing step: when run is called, the presenter, Set of activities,
 * NoAnimationPopupFragment and Activity captured by create are passed unchanged to the static
 * DeviceProfilePresenter.runPairing.
 */
package com.brarera.iqos.main.fragments.device;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

import java.util.Set;

final class PairingRunnable implements Runnable {
    private final DeviceProfilePresenter presenter;
    /**
     * Stored by reference, so runPairing sees any change made to the Set between creation and run.
     */
    private final Set activities;
    private final NoAnimationPopupFragment dialog;
    private final Activity activity;

    private PairingRunnable(final DeviceProfilePresenter presenter,
                            Set activities,
                            NoAnimationPopupFragment dialog,
                            Activity activity) {
        this.presenter = presenter;
        this.activities = activities;
        this.dialog = dialog;
        this.activity = activity;
    }

    public static Runnable create(DeviceProfilePresenter presenter, Set activities,
                           NoAnimationPopupFragment dialog,
                           Activity activity) {
        return new PairingRunnable(presenter, activities, dialog, activity);
    }

    @Override
    public void run() {
        DeviceProfilePresenter.runPairing(presenter, activities, dialog, activity);
    }
}
