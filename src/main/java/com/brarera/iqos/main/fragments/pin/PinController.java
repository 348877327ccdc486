/*
 * Presenter contract for the PIN screen: view creation, each PIN entry, starting a fingerprint
 * listen and the back action.
 */
package com.brarera.iqos.main.fragments.pin;

import com.brarera.iqos.screens.ScreenPresenter;

public interface PinController extends ScreenPresenter {
    void onViewCreated();

    void onPinEntered(String enteredPin);

    void startFingerprint();

    void onBackPressed();
}
