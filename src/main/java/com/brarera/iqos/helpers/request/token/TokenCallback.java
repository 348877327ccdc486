/*
 * Parses a token response from JSON into an AuthToken, marks whether it is anonymous and stores it
 * in AppPreferences. When BuildFlags is enabled and a non-anonymous token carries a profile, the
 * external consumer profile is stored too. TokenManager subclasses it and sets both flags before
 * each token request. refreshFlag tells the failure handler that a refresh grant was attempted.
 * persistToken is the value passed as the anonymous mark. saveToken lets other code store a
 * response as a non-anonymous token.
 */
package com.brarera.iqos.helpers.request.token;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.data.auth.AuthToken;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;

public class TokenCallback extends ServiceErrorHandler {

    public static final String NOT_AUTHORISED_ACTION_CODE = "ACTION_NOT_AUTHORISED";
    private static final String TAG = TokenCallback.class.getSimpleName();

    /**
     * Package-visible so TokenManager's subclass can read it in onFailure.
     */
    boolean refreshFlag;
    /**
     * Passed to parseAndSave as the anonymous mark. TokenManager sets it to true on the path with
     * no PIN, so those tokens are saved as anonymous.
     */
    private boolean persistToken;

    public static void saveToken(String content) {
        parseAndSave(content, false);
    }

    /**
     * Null content or malformed JSON throws a RuntimeException, which propagates to whoever called
     * onSuccess or saveToken.
     */
    private static void parseAndSave(String content, boolean anonymous) {
        if (content != null) {
            try {
                final Gson gson = new Gson();
    
                final AuthToken token = GsonInstrumentation.fromJson(gson, content, AuthToken.class);
                token.setAnonymous(anonymous);
    
                AppPreferences.getInstance().setAuthToken(token);
                // The profile is saved only when all three conditions hold: the flag is enabled,
                // the token is not anonymous, and the token carries a profile.
                if (BuildFlags.isEnabled() && !token.isAnonymous() && token.getProfile() != null) {
                    EncryptedDataManager.getInstance().setExternalConsumerProfile(
                            new ExternalConsumerProfile(token.getProfile()));
                }
    
                Log.d(TAG, "Token received");
            } catch (JsonParseException e) {
                Log.e(TAG, "Can't parse response", e);
                throw new RuntimeException("Failed to parse token response");
            }
        } else {
            throw new RuntimeException("Failed to receive token. Response is null");
        }
    }

    @Override
    public void onSuccess(String response, int statusCode) {
        // The superclass handling runs first, then the token is parsed and stored; a parse failure
        // throws after that handling.
        super.onSuccess(response, statusCode);
        parseAndSave(response, persistToken);
    }

    void setPersistToken(boolean persistToken) {
        this.persistToken = persistToken;
    }

    @Override
    public void onFailure(String response, int statusCode) {
        super.onFailure(response, statusCode);
    }

    void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }
}
