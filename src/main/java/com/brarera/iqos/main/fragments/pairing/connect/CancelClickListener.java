/*
 * Click listener for the connect screen's cancel button; each click calls onCancel on the
 * fragment's presenter field as it stands at the moment of the click.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final BluetoothConnectFragment fragment;

    private CancelClickListener(BluetoothConnectFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BluetoothConnectFragment fragment) {
        return new CancelClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onCancel();
    }
}
