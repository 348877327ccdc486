/*
 * Apply-button listener installed by bindForm; it advances only when validateAndSave reports a
 * valid form whose values are now in RegistrationFlow.
 */
package com.brarera.iqos.main.fragments.registration.fields;

import android.view.View;

final class FieldsApplyClickListener implements View.OnClickListener{
    private final FieldsPresenter presenter;

    private FieldsApplyClickListener(FieldsPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(FieldsPresenter presenter) {
        return new FieldsApplyClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        if (presenter.validateAndSave()) {
            presenter.advance();
        }
    }
}
