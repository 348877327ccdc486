/*
 * Presenter contract for the lifestyle screen, with start, stop and refresh steps.
 */
package com.brarera.iqos.main.fragments.lifestyle;

import com.brarera.iqos.screens.ScreenPresenter;

public interface RrpLifestylePresenter extends ScreenPresenter {

    void start();

    void stop();
    void refresh();
}
