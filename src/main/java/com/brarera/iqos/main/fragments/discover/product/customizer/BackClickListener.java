/*
 * Back-button click handler that keeps the customizer fragment and, on each click, calls that
 * fragment's presenter onBack, which runs the shared back-press handling.
 */
package com.brarera.iqos.main.fragments.discover.product.customizer;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final DeviceCustomizerFragment presenter;

    private BackClickListener(DeviceCustomizerFragment presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(DeviceCustomizerFragment presenter) {
        return new BackClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.presenter.onBack();
    }
}
