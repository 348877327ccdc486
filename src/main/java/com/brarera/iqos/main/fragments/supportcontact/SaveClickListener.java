/*
 * Passes a tap on the contact screen's save button to the fragment's presenter, which starts
 * sending the form by email.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

    private final SupportContactFragment fragment;

    private SaveClickListener(final SupportContactFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SupportContactFragment fragment) {
        return new SaveClickListener(fragment);
    }

    @Override
    public void onClick(final View v) {
        // The presenter is read at click time, so it is the one set in onCreateView.
        fragment.presenter.sendEmail();
    }

}
