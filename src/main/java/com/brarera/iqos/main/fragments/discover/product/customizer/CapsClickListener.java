/*
 * Click handler for the caps tab button: it keeps the customizer fragment and, on each click, asks
 * that fragment's presenter to draw the cap swatches and switch to caps.
 */
package com.brarera.iqos.main.fragments.discover.product.customizer;

import android.view.View;

final class CapsClickListener implements View.OnClickListener {

    private final DeviceCustomizerFragment presenter;

    private CapsClickListener(DeviceCustomizerFragment presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(DeviceCustomizerFragment presenter) {
        return new CapsClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.presenter.showCaps();
    }
}
