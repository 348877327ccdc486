/*
 * An implementation must also meet the ScreenPresenter contract, since this interface extends it,
 * and the interface is package-private, so only types in this package can implement or call it.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * What the device naming screen asks of its presenter: lifecycle, skip, back and proceed.
 */
interface NamingPresenterContract extends ScreenPresenter {
    void onResume();

    void onPause();

    void onViewCreated();

    void onSkip();

    void onBack();

    void onProceed();
}
