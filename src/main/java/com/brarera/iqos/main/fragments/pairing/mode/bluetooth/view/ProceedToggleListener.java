/*
 * Listener attached directly to the name field; each validity change goes to
 * onNameValidationChanged, which sets the proceed button's enabled state, as
 * ProceedEnabledListener does for the form validator.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import com.obdefen.support.configurable.callbacks.ValidationListener;

final class ProceedToggleListener implements ValidationListener {
    private final NamingPresenter presenter;

    private ProceedToggleListener(NamingPresenter presenter) {
        this.presenter = presenter;
    }

    public static ValidationListener create(NamingPresenter presenter) {
        return new ProceedToggleListener(presenter);
    }

    @Override
    public void onValidationChanged(boolean isValid) {
        NamingPresenter.onNameValidationChanged(presenter, isValid);
    }
}
