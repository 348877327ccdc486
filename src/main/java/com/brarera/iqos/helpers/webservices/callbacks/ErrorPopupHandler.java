/*
 * Adds on-screen feedback to the base error handling. On an exception or an HTTP failure it
 * dismisses the caller's popup, if any, and shows an error popup with the message the base class
 * stored. A ConnectException opens the offline scenario popup instead, and a failure that a
 * subclass intercepted shows nothing.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.CancelablePopupFragment;
import com.brarera.iqos.helpers.popup.dialog.MessagePopupFragment;

import java.net.ConnectException;

/**
 * A handler that displays a popup on failure.
 */
public abstract class ErrorPopupHandler extends ServiceErrorHandler {

    protected final CancelablePopupFragment popup;
    protected final PopupCancelListener listener;
    protected final Activity activity;

    public ErrorPopupHandler(CancelablePopupFragment popup, PopupCancelListener listener, Activity activity) {
        this.popup = popup;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        if (popup != null) {
            popup.dismissSafely();
        }

        // errorMessage was just set by super.onError from the exception's message.
        if (e instanceof ConnectException) {
            PopupHelper.showOfflineUserScenarios1(activity, listener);
        } else {
            showServiceError(errorMessage);
        }
    }

    /**
     * The listener, when present, is attached so the caller learns when the error popup is
     * cancelled.
     */
    protected void showServiceError(String errorMessage) {
        if (listener != null) {
            MessagePopupFragment serverErrorPopup = MessagePopupFragment.newInstance("SERVICE_ERROR_POPUP",errorMessage);
            serverErrorPopup.setCancelListener(listener);
            serverErrorPopup.showSafely(activity);
        } else {
            MessagePopupFragment.newInstance("SERVICE_ERROR_POPUP", errorMessage).showSafely(activity);
        }
    }

    @Override
    public void onFailure(String response, int code) {
        super.onFailure(response, code);

        // When shouldIntercept returned true the subclass owns the error, so the popup is left as
        // is and no error popup appears.
        if (!wasIntercepted()) {
            if (popup != null) { popup.dismissSafely(); }
            showServiceError(errorMessage);
        }
    }

}
