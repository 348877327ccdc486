/*
 * Skip button listener for the naming screen; each click runs onSkip, which hides the keyboard,
 * backs out and refreshes a GlobalActivity host without saving a name.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    private final NamingFragment fragment;

    private SkipClickListener(NamingFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(NamingFragment fragment) {
        return new SkipClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onSkip();
    }
}
