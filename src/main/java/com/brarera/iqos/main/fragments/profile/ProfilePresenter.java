/*
 * Operations the profile fragment calls on its presenter across its lifecycle.
 */
package com.brarera.iqos.main.fragments.profile;

import com.brarera.iqos.screens.ScreenPresenter;

public interface ProfilePresenter extends ScreenPresenter {
    void resume();
    void pause();
    void setUp();
    void closeProfile();
}
