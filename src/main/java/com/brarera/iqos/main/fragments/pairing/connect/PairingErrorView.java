/*
 * View contract for the connect screen: presenters use it to show a pairing-failure popup with an
 * action callback, to dismiss it, and to reach the looping frame animation.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import android.graphics.drawable.AnimationDrawable;

import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

interface PairingErrorView extends ScreenView {
    void showPairingError(PopupActionListener listener);

    @Override
    HashMap<String, String> getParams();

    void dismissPairingError();
    AnimationDrawable getAnimationDrawable();
}
