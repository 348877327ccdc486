/*
 * Presenter contract for the paged screen: lifecycle forwarding plus showScreens, which builds the
 * pages.
 */
package com.brarera.iqos.main.fragments.moreabout;

import com.brarera.iqos.screens.ScreenPresenter;

public interface MoreAboutPresenter extends ScreenPresenter {
    void onResume();

    void onPause();

    void showScreens();

}
