/*
 * Base callback for web service calls that logs every outcome and turns errors into a readable
 * errorMessage for subclasses. onError treats a demo-mode exception as success; otherwise it
 * stores the message and reports non-network exceptions to Firebase Crash. onFailure derives the
 * message from the HTTP code and response body and lets a subclass claim the parsed error through
 * shouldIntercept. It also broadcasts a 401 unless isAuthHandled returns true. The subclasses call
 * these super methods first and then read errorMessage or wasIntercepted.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obdefen.support.webservices.DemoSuccessException;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.errors.ServiceError;
import com.obdefen.support.zip.TemplateFormatter;
import com.google.firebase.crash.FirebaseCrash;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.popup.dialog.MessagePopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.errors.BackendError;
import com.brarera.iqos.main.analytics.errors.ErrorEvent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

public abstract class ServiceErrorHandler implements ResponseCallback {

    private static final String LOG_TAG = ServiceErrorHandler.class.getSimpleName();

    /**
     * True after the last parsed failure was claimed by shouldIntercept; read through
     * wasIntercepted.
     */
    private boolean errorHandled;
    /**
     * Overwritten by onError and onFailure, so it holds the most recent message.
     */
    public String errorMessage;

    /**
     * The popup is created on the calling thread but shown on the UI thread; a null activity shows
     * nothing.
     */
    protected void showErrorPopup(final Activity activity) {
        if (activity != null) {
            final MessagePopupFragment popup = MessagePopupFragment.newInstance("SERVICE_ERROR_POPUP", errorMessage);

            activity.runOnUiThread(new Runnable() { @Override public void run() { popup.showSafely(activity);
            }});
        }
    }

    @Override
    public void onError(Exception e) {
        // Demo mode answers every call with this exception: it stands for success.
        if (e instanceof DemoSuccessException) {
            onSuccess(null, 0);
            return;
        }
        e.printStackTrace();

        errorMessage = e.getMessage();
        AppLogger.logErrorMessage("SERVICES", "Exception: " + errorMessage);

        // Network and TLS exceptions are only logged, not reported as crashes.
        if (!(e instanceof ConnectException) &&
                !(e instanceof SocketTimeoutException) &&
                !(e instanceof SSLException) &&
                !(e instanceof UnknownHostException)) {
            FirebaseCrash.report(e);
        }
    }

    protected boolean isAuthHandled() { return false; }

    @Override
    public void onSuccess(String response, int code) {
        // Code 0 is the value the demo path in onError passes, so those calls are not logged.
        if (code != 0) {
            AppLogger.logInfoLine("SERVICES", "HTTP code: " + code + " Server response:\n" + response);
        }
    }

    /**
     * Returning true lets a subclass take over handling of the parsed error.
     */
    public boolean shouldIntercept(ServiceError error) {
        return false;
    }

    @Override
    public void onFailure(String response, int code) {

        String serviceError;

        // 503 skips parsing the body and records a maintenance event instead.
        if (code == 503) {
            serviceError = "503: backend_down";
            AnalyticsTracker.getInstance().trackEvent(new ErrorEvent(BackendError.SERVER_MAINTENANCE));
        } else {
            try {
                ServiceError error = ServiceError.parse(response, code);
                serviceError = error.describe();
                errorHandled = false;

                // When a subclass claims the error, setting errorMessage and the 401 check are
                // both skipped.
                if (shouldIntercept(error)) {
                    AppLogger.logErrorMessage("SERVICES", "HTTP error (handling intercepted by subclass): " + serviceError + "\nServer response:\n" + response);
                    errorHandled = true;
                    return;
                }
            } catch (Exception e) {
                // An unparsable body falls back to the configured MESSAGE_UNKNOWN_SERVER_ERROR
                // text, with the placeholder named 0 filled by the HTTP code, e.g. "500".
                Log.e(LOG_TAG, "Can't parse error response", e);
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("0", String.valueOf(code));
                serviceError = TemplateFormatter.format(ConfigurationManager2.getInstance().getString("MESSAGE_UNKNOWN_SERVER_ERROR"), placeholders);
            }
        }

        errorMessage = serviceError;

        AppLogger.logErrorMessage("SERVICES", "HTTP error " + serviceError + "\nServer response:\n" + response);

        // Only 401 triggers the broadcast, and a subclass returning true from isAuthHandled
        // suppresses it.
        if (code == 401 && !isAuthHandled()) {
            onNotAuthorised();
        }
    }

    boolean wasIntercepted() {
        return errorHandled;
    }

    /**
     * Sends a broadcast (Local Broadcast) that a 401 request was received
     *
     */
    protected void onNotAuthorised() {
        // Uses the context held by AppPreferences, so no activity is needed to send it.
        Intent intent = new Intent("ACTION_NOT_AUTHORISED");
        LocalBroadcastManager.getInstance(AppPreferences.getInstance().getContext()).sendBroadcast(intent);
    }

}
