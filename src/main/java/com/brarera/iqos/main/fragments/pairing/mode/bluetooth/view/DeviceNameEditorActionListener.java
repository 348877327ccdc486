/*
 * Editor action listener for the device name field, bound to one presenter and one edit text. It
 * forwards every action to NamingPresenter.onDeviceNameEditorAction, which acts only on Done: it
 * hides the keyboard and proceeds if the field is valid. It always returns false, so the action is
 * never reported as consumed.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import android.view.KeyEvent;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableEditText;

final class DeviceNameEditorActionListener implements TextView.OnEditorActionListener {
    private final NamingPresenter presenter;
    private final ConfigurableEditText editText;

    private DeviceNameEditorActionListener(NamingPresenter presenter, ConfigurableEditText editText) {
        this.presenter = presenter;
        this.editText = editText;
    }

    public static TextView.OnEditorActionListener create(NamingPresenter presenter, ConfigurableEditText editText) {
        return new DeviceNameEditorActionListener(presenter, editText);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return NamingPresenter.onDeviceNameEditorAction(presenter, editText, v, actionId, event);
    }
}
