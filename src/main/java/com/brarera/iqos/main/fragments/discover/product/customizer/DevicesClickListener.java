/*
 * Click handler for the devices tab: it keeps the customizer fragment and, on each click, asks
 * that fragment's presenter to redraw the device swatches and switch swipes to devices.
 */
package com.brarera.iqos.main.fragments.discover.product.customizer;

import android.view.View;

final class DevicesClickListener implements View.OnClickListener {

    private final DeviceCustomizerFragment presenter;

    private DevicesClickListener(DeviceCustomizerFragment presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(DeviceCustomizerFragment presenter) {
        return new DevicesClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.presenter.showDevices();
    }
}
