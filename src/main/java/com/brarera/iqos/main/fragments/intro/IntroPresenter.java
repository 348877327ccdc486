/*
 * Presenter contract for the intro screen: attach and detach bracket its use, and the view reports
 * readiness and button taps.
 */
package com.brarera.iqos.main.fragments.intro;

import com.brarera.iqos.screens.ScreenPresenter;

public interface IntroPresenter extends ScreenPresenter {

    void attach();

    void detach();

    void onViewReady();

    void onIntroButtonClicked();

}
