/*
 * Presenter contract for the landing page, which has a single step that decides whether to reveal
 * the page content.
 */
package com.brarera.iqos.main.fragments.landing;

import com.brarera.iqos.screens.ScreenPresenter;

public interface LandingPresenter extends ScreenPresenter {

    void revealContent();

}
