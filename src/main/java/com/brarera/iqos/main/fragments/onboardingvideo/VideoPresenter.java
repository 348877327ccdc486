/*
 * Interface only: the operations a deprecated onboarding video page's presenter must provide, with
 * no behaviour of its own.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Actions of an onboarding video page: paging buttons, play and the controls after playback.
 */
@Deprecated
interface VideoPresenter extends ScreenPresenter {
    void configureButtons();

    void goBack();

    void skip();

    void goPrevious();

    void goNext();

    void play();

    void resetControls();
}
