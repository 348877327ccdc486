/*
 * Passes a tap on the contact screen's back button to the fragment's presenter, which closes the
 * screen.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final SupportContactFragment fragment;

    private BackClickListener(final SupportContactFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SupportContactFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(final View v) {
        // The presenter is read at click time, so it is the one onCreateView assigned after the
        // listener was attached.
        fragment.presenter.close();
    }

}
