/*
 * Lifecycle and cancel callbacks that BluetoothConnectFragment forwards to its presenter.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import com.brarera.iqos.screens.ScreenPresenter;

interface BluetoothConnectPresenter extends ScreenPresenter {
    void onResume();
    void onPause();
    void onViewCreated();
    void onCancel();
    void onDestroy();
}
