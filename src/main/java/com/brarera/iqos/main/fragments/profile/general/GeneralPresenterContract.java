/*
 * Lifecycle calls the general profile fragment makes on its presenter.
 */
package com.brarera.iqos.main.fragments.profile.general;

import com.brarera.iqos.screens.ScreenPresenter;

public interface GeneralPresenterContract extends ScreenPresenter {

    void initialize();
    void pause();
    void resume();
}
