/*
 * View contract the terms presenter drives: confirmation popups, the accepted flag, the terms
 * text, and the checkbox and agree-button views. A screen can opt out of checkbox handling by
 * returning null from the three nullable getters.
 */
package com.brarera.iqos.main.fragments.am;

import android.support.annotation.Nullable;
import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

interface TermsView extends ScreenView {
    void showAcceptPopup(PopupActionListener listener);

    @Override
    HashMap<String, String> getParams();

    void showCancelPopup(PopupActionListener listener);

    void setAccepted(boolean accepted);

    ConfigurableTextView getTermsText();

    @Nullable
    View getInsideCheckboxContainer();

    @Nullable
    View getOutsideCheckboxContainer();

    @Nullable
    View getAgreeButton();
}
