/*
 * Back button listener for the naming screen; each click calls onBack on the fragment's presenter,
 * which hides the keyboard and then handles the back press.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final NamingFragment fragment;

    private BackClickListener(NamingFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(NamingFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onBack();
    }
}
