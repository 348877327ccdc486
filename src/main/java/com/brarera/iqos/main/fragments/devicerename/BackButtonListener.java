/*
 * Sends a click on the rename screen's back button straight to the fragment's presenter, which
 * hides the keyboard and leaves the screen.
 */
package com.brarera.iqos.main.fragments.devicerename;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    private final DeviceRenameFragment fragment;

    private BackButtonListener(DeviceRenameFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceRenameFragment fragment) {
        return new BackButtonListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.goBack();
    }
}
