/*
 * Listener for the registration back button; bindBackButton installs it, and each click forwards
 * to the presenter's handleBackPress.
 */
package com.brarera.iqos.main.fragments.registration;

import android.view.View;

final class RegistrationBackClickListener implements View.OnClickListener {
    private final RegistrationPresenter presenter;

    private RegistrationBackClickListener(RegistrationPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(RegistrationPresenter presenter) {
        return new RegistrationBackClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.handleBackPress();
    }
}
