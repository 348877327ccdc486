/*
 * Interface only: the lifecycle calls and tile actions a profile development presenter must
 * implement; no order or state is defined here.
 */
package com.brarera.iqos.main.fragments.pairing;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Actions of the profile development screen: its lifecycle and its three tiles.
 */
interface ProfileDevelopmentActions extends ScreenPresenter {

    void initialize();

    /**
     * Greys out the tiles that are done.
     */
    void resume();

    void pause();

    void goBack();

    void openSmokesPerDay();

    void openInterests();

    void openPairIqos();
}
