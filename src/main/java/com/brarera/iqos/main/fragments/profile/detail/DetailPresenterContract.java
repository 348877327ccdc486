/*
 * Actions the profile detail fragment triggers on its presenter.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import com.brarera.iqos.screens.ScreenPresenter;

public interface DetailPresenterContract extends ScreenPresenter {

    void initialize();
    void goBack();
    void onSaveClicked();

}
