/*
 * Click handler for the PIN screen's back button; it passes the tap to the fragment's
 * package-visible presenter, which logs the user out.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    private final PinFragment fragment;

    private BackButtonClickListener(PinFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PinFragment fragment) {
        return new BackButtonClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        fragment.presenter.onBackPressed();
    }
}
