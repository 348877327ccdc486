/*
 * Public, so code outside this package can drive the login screen; next to ScreenPresenter it
 * declares the login button visibility toggles and a debug credential fill.
 */
package com.brarera.iqos.main.fragments.tracking;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Actions of the login screen.
 */
public interface LoginPresenter extends ScreenPresenter {
    void bindView();

    void onLoginClicked();

    void onRegisterClicked();

    void onForgotPasswordClicked();

    void hideLoginButton();

    void showLoginButton();

    void fillDebugCredentials();
}
