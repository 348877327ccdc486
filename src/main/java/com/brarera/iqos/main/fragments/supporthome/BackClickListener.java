/*
 * Passes a tap on the support home back button to the fragment's presenter, which handles the back
 * navigation.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final SupportHomeFragment fragment;

    private BackClickListener(final SupportHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SupportHomeFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(final View v) {
        // This takes the same path as the fragment's onBackPressed, so the button and the system
        // back act alike.
        fragment.presenter.goBack();
    }

}
