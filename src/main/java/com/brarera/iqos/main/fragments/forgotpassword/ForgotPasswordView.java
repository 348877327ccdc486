/*
 * Gives the presenter the e-mail field to validate and read, and the send button whose enabled
 * state it sets.
 */
package com.brarera.iqos.main.fragments.forgotpassword;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.screens.ScreenView;

/**
 * Views of the forgot-password screen the presenter reads.
 */
interface ForgotPasswordView extends ScreenView {
    ConfigurableEditText getEmailField();

    View getSendButton();
}
