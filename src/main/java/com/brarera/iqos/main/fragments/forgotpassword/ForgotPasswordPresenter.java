/*
 * What the forgot-password fragment calls on its presenter: binding the views and handling its two
 * button clicks.
 */
package com.brarera.iqos.main.fragments.forgotpassword;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Actions of the forgot-password screen.
 */
interface ForgotPasswordPresenter extends ScreenPresenter {
    void bindView();

    void onSendClicked();

    void onBackClicked();
}
