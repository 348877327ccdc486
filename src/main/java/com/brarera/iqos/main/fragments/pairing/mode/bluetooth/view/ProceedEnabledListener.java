/*
 * Listener on the form-level ScreenValidator; each validity change goes to
 * NamingPresenter.onFormValidationChanged, which enables or disables the proceed button to match.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import com.obdefen.support.configurable.callbacks.ValidationListener;

final class ProceedEnabledListener implements ValidationListener {
    private final NamingPresenter presenter;

    private ProceedEnabledListener(NamingPresenter presenter) {
        this.presenter = presenter;
    }

    public static ValidationListener create(NamingPresenter presenter) {
        return new ProceedEnabledListener(presenter);
    }

    @Override
    public void onValidationChanged(boolean isValid) {
        NamingPresenter.onFormValidationChanged(presenter, isValid);
    }
}
