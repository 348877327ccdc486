/*
 * Lifecycle calls the devices page makes on its presenter.
 */
package com.brarera.iqos.main.fragments.profile.devices;

import com.brarera.iqos.screens.ScreenPresenter;

interface DevicesPresenter extends ScreenPresenter {
    void resume();

    void pause();

    void setUp();
}
