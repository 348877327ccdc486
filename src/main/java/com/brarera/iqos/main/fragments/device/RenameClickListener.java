package com.brarera.iqos.main.fragments.device;

import android.view.View;

/**
 * Forwards edit (rename) clicks to the fragment together with the clicked view.
 */
final class RenameClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private RenameClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new RenameClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DeviceDetailFragment.onEditClick(fragment, view);
    }
}
