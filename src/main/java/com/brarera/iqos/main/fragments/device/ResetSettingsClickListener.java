/*
 * Holds one fragment and relays each click to the fragment's static reset handler.
 */
package com.brarera.iqos.main.fragments.device;

import android.view.View;

/**
 * Forwards reset clicks to the fragment together with the clicked view.
 */
final class ResetSettingsClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private ResetSettingsClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to build one; it returns a new
     * instance on every call.
     */
    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new ResetSettingsClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        DeviceDetailFragment.onResetClick(fragment, v);
    }
}
