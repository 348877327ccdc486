/*
 * Operations the app-info fragment calls from its lifecycle callbacks and its back button.
 */
package com.brarera.iqos.main.fragments.appinfo;

import com.brarera.iqos.screens.ScreenPresenter;

public interface AppInfoPresenter extends ScreenPresenter {

    void showInfo();
    void hideInfo();
    void onViewReady();

    void handleBackPress();

}
