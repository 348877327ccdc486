package com.brarera.iqos.main.fragments.pairing;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * What the profile development screen asks of its presenter: lifecycle, close, and one call per
 * tile (smokes per day, interests, pairing).
 */
interface ProfileDevelopmentActions extends ScreenPresenter {
    void initialize();

    void resume();

    void pause();

    void goBack();

    void openSmokesPerDay();

    void openInterests();

    void openPairIqos();
}
