/*
 * Keeps the send button's enabled state in step with the e-mail field's validation. On send, it
 * shows a progress popup while the trimmed address is sent. bindView must run once the fragment's
 * views exist. onSendClicked checks the button state again, so a click while the button is
 * disabled does nothing.
 */
package com.brarera.iqos.main.fragments.forgotpassword;

import android.app.Activity;

import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.zip.ScreenValidator;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.requests.ForgotPasswordRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * Sends the entered e-mail address with ForgotPasswordRequest (the backend mails the reset link)
 * and returns to the login screen once it is accepted; errors show the service error popup and
 * stay on the screen.
 */
class ForgotPasswordPresenterImpl extends BaseScreenPresenter<ForgotPasswordView> implements ForgotPasswordPresenter, ValidationListener {

    ForgotPasswordPresenterImpl(ForgotPasswordView screen) {
        super(screen);
    }

    @Override
    public void bindView() {
        // The send button is enabled only while the e-mail field is valid, as on the login screen.
        ScreenValidator validator = new ScreenValidator();
        validator.addField(getScreen().getEmailField());
        validator.setValidationChangeListener(this);
        // Applies the field's current validity right away instead of waiting for the listener, so
        // the button starts in the right state.
        onValidationChanged(validator.isValid());
    }

    @Override
    public void onValidationChanged(boolean valid) {
        getScreen().getSendButton().setEnabled(valid);
    }

    @Override
    public void onSendClicked() {
        final Activity activity = getActivity();
        if (activity == null || !getScreen().getSendButton().isEnabled()) {
            return;
        }
        // The same popup goes to ErrorPopupHandler and is dismissed below on success.
        final NoAnimationPopupFragment progressPopup = NoAnimationPopupFragment.newInstance("");
        progressPopup.showSafely(activity);
        // Surrounding blanks are trimmed, so an address pasted with a trailing space is sent
        // without it.
        String email = getScreen().getEmailField().getText().toString().trim();
        new ForgotPasswordRequest(email, new ErrorPopupHandler(progressPopup, null, activity) {
            @Override
            public void onSuccess(String response, int code) {
                super.onSuccess(response, code);
                // The callback may arrive off the UI thread, so the dismiss and the navigation
                // back are posted to it. The popup is dismissed before the screen is left.
                runOnUiThread(() -> {
                    progressPopup.dismissSafely();
                    handleBackPress();
                });
            }
        }, activity).execute();
    }

    @Override
    public void onBackClicked() {
        handleBackPress();
    }
}
