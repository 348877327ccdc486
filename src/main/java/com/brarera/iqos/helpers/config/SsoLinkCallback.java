/*
 * Handles the response of an SSO link request. On success it first lets ErrorPopupHandler process
 * the result, then dismisses the waiting popup fragment. It then reads ExpiryDate and
 * CampaignUrlPersonal from the JSON body and, if the campaign has not expired, opens the URL on
 * the main thread through OpenUrlTask. A missing key or a malformed body or date throws into the
 * catch block, which logs the error and opens nothing.
 */
package com.brarera.iqos.helpers.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.CancelablePopupFragment;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

final class SsoLinkCallback extends ErrorPopupHandler {

    final NoAnimationPopupFragment fragment;
    final Activity linkActivity;

    SsoLinkCallback(CancelablePopupFragment cancelablePopupFragment, PopupCancelListener cancelListener,
                    Activity activity,
                    NoAnimationPopupFragment fragment, Activity linkActivity) {
        super(cancelablePopupFragment, cancelListener, activity);
        this.fragment = fragment;
        this.linkActivity = linkActivity;
    }

    @Override
    public void onSuccess(String data, int statusCode) {
        super.onSuccess(data, statusCode);
        fragment.dismissSafely();
        // ExpiryDate must match this exact pattern; any other text makes parse throw
        // ParseException, which the catch below handles.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        Date expiry = null;
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(data);
            String expiryDate = jsonObject.getString("ExpiryDate");
            if (expiryDate != null) {
                expiry = sdf.parse(expiryDate);
            }
            // The link opens when no expiry was parsed, when the current time is before the
            // expiry, or when the expiry is earlier than the epoch start, which is treated as
            // having no expiry.
            if (expiry == null || new Date().before(expiry) || new Date(0).after(expiry)) {
                String url = jsonObject.getString("CampaignUrlPersonal");
                if (url != null && !url.isEmpty()) {
                    // Posting to the main looper makes the URL open on the UI thread, whatever
                    // thread delivered this callback.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(OpenUrlTask.create(url, linkActivity));
                }
            }
        } catch (Exception e) {
            Log.e(ConfigurationManager2.TAG, "Failed to parse sso link", e);
        }
    }
}
