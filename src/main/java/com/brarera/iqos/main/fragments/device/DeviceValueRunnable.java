package com.brarera.iqos.main.fragments.device;

import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;

/**
 * Deferred task that shows the given popup through the fragment when it runs.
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
        fragment.showFindDevicePopup(popup);
    }
}
