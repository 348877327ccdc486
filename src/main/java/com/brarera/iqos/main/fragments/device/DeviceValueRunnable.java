package com.brarera.iqos.main.fragments.device;

import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;

/**
 * Deferred task that closes the find-device popup through the fragment when its time is up.
 */
final class DeviceValueRunnable implements Runnable {
    private final DeviceDetailFragment fragment;

    private final PopupTextFragment popup;

    private DeviceValueRunnable(DeviceDetailFragment fragment, PopupTextFragment popup) {
        this.fragment = fragment;

        this.popup = popup;
    }

    public static Runnable create(DeviceDetailFragment fragment, PopupTextFragment popup) {
        return new DeviceValueRunnable(fragment, popup);
    }

    @Override
    public void run() {
        DeviceDetailFragment.onFindDevicePopupTimeout(fragment, popup);
    }
}
