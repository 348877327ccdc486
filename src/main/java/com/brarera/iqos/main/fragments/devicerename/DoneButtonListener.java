/*
 * Sends a click on the rename screen's done button to the presenter's save, which checks
 * connectivity, stores the name and leaves.
 */
package com.brarera.iqos.main.fragments.devicerename;

import android.view.View;

final class DoneButtonListener implements View.OnClickListener {
    private final DeviceRenameFragment fragment;

    private DoneButtonListener(DeviceRenameFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceRenameFragment fragment) {
        return new DoneButtonListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.save();
    }
}
