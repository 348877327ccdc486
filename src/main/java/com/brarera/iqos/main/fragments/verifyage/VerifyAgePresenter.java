/*
 * Public interface extending ScreenPresenter: three lifecycle hooks first, then the back, close
 * and take-photo button handlers.
 */
package com.brarera.iqos.main.fragments.verifyage;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Actions of the verify-age screen.
 */
public interface VerifyAgePresenter extends ScreenPresenter
{
    void onCreate();

    void onViewCreated();

    void onResume();

    void onBackClick();

    void onCloseClick();

    void onTakePhotoClick();
}
