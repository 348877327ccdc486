/*
 * Receives the result of the terms request during login. A successful result hands its Bundle to
 * BundleTaskRunnable on the UI thread, and an empty result sends the presenter home. Failures do
 * nothing here beyond what the parent class does.
 */
package com.brarera.iqos.main.fragments.tracking;

import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.CancelablePopupFragment;
import com.brarera.iqos.helpers.requests.JsonCodeListResponseHandler;

class TermsAndConditionsHandler extends JsonCodeListResponseHandler {
    final LoginPresenterImpl presenter;

    TermsAndConditionsHandler(final LoginPresenterImpl presenter, final CancelablePopupFragment progressDialog, final PopupCancelListener listener, final Activity activity) {
        super(progressDialog, listener, activity);
        this.presenter = presenter;
    }

    static void openTerms(TermsAndConditionsHandler handler, Bundle args) {
        // Opens terms through the presenter's dispatchEvent, passing along the arguments from the
        // response.
        handler.presenter.dispatchEvent("TERMS&COND", null, args);
    }

    @Override
    protected void onFailure() {

    }

    @Override
    protected void onSuccess(Bundle args) {
        super.onSuccess(args);
        presenter.runOnUiThread(BundleTaskRunnable.create(this, args));
    }

    @Override
    protected void onEmpty() {
        // No terms to show means the login continues to the home screen.
        presenter.navigateHome();
    }

}
