/*
 * Contract the pairing presenter uses to show the animated background or the no-BLE message.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth.home;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface PairingView extends ScreenView {

    void showAnimationBackground();

    void showBleUnsupportedMessage();

    @Override
    HashMap<String, String> getParams();
}
