/*
 * Proceed button listener for the naming screen; each click runs the presenter's onProceed, the
 * same path the keyboard's Done action takes when the name is valid.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import android.view.View;

final class ProceedClickListener implements View.OnClickListener {
    private final NamingFragment fragment;

    private ProceedClickListener(NamingFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(NamingFragment fragment) {
        return new ProceedClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onProceed();
    }
}
