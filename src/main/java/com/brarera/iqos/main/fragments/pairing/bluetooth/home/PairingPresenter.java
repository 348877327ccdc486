/*
 * Interface only: the calls a Bluetooth pairing intro presenter must implement; ordering and state
 * belong to implementations, not to this declaration.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth.home;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * What the Bluetooth pairing intro screen asks of its presenter: lifecycle, arguments, back, skip,
 * the start button (permissions), and opening the scan once the intro has played.
 */
interface PairingPresenter extends ScreenPresenter {
    void start();

    void stop();

    void readArguments();

    void goBack();

    void skipPairing();

    void startPairing();

    void openScan();
}
