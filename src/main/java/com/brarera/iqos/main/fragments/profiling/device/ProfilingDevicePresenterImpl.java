/*
 * Carries out the device profiling screen's actions against the activity that hosts the screen.
 * Connecting runs a device sync request, skipping stores a preference and then navigates back
 * through the profiling navigator, and pairing navigates to the pairing screen with a flag marking
 * it as entered from profiling.
 */
package com.brarera.iqos.main.fragments.profiling.device;

import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.helpers.devicesync.ConsumerProductsRequest2;
import com.brarera.iqos.helpers.devicesync.DeviceSyncTask;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.fragments.profiling.ProfilingNavigator;
import com.brarera.iqos.screens.BaseScreenPresenter;

class ProfilingDevicePresenterImpl extends BaseScreenPresenter<ProfilingDeviceView> implements ProfilingDevicePresenter {
    ProfilingDevicePresenterImpl(ProfilingDeviceView screen) {
        super(screen);
    }

    @Override
    public void connectDevice() {
        Activity activity = getActivity();
        // With no activity, no request is built and the call does nothing.
        if (activity != null) {
            final ConsumerProductsRequest2 request = new ConsumerProductsRequest2(new DeviceSyncTask(), activity);
            request.execute();
        }

    }

    @Override
    public void skipProfiling() {
        // Saved before navigating away, so the flag is already in place whatever the back handling
        // does next.
        AppPreferences.getInstance().setPairingSkipped(true);

        ProfilingNavigator.handleBackPress(getActivity(), getScreen().getSection());
    }

    @Override
    public void openPairing() {
        Activity activity = getActivity();
        // Activities that do not implement NavigationCallback get no navigation and no menu
        // change.
        if (activity instanceof NavigationCallback) {
            if (activity instanceof GlobalActivity) {
                ((GlobalActivity) activity).setMenuEnabled(false);
                // The profiling overlay goes when pairing opens, and its back lock with it.
                ((GlobalActivity) activity).setBackLockedForProfiling(false);
            }

            Bundle args = new Bundle();
            args.putBoolean("KEY_MOVED_FROM_PROFILING", true);

            ((NavigationCallback) activity).navigateWithTag("PAIR_IQOS", args, null);
        }
    }
}
