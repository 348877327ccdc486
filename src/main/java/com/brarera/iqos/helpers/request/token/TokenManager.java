/*
 * Coordinates token requests for ApiRequest. Requests that need a token attach to one shared
 * instance, which queues them and lets only one token request run at a time. The grant is chosen
 * from whether a PIN and credentials are stored and from the kind of token already saved. On
 * success, error, or a failed password grant, the callback clears the shared instance and then
 * runs, errors or fails every queued request. A failed refresh grant instead retries once as a
 * password grant on the same instance.
 */
package com.brarera.iqos.helpers.request.token;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Stream;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.auth.AuthToken;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class TokenManager {

    static final String TAG = TokenManager.class.getSimpleName();

    /**
     * The shared instance is null between refresh cycles. Each outcome resets it except a failed
     * refresh grant, which keeps it so the retry serves the same queue.
     */
    static TokenManager instance;

    /**
     * This list also serves as the lock for reading and writing refreshing.
     */
    final List<WebServiceRequest> pendingRequests;
    private final Context context;
    boolean refreshing;
    /**
     * Once set, later refreshToken calls on this instance skip the refresh grant and use the
     * password grant. The flag lasts only as long as the instance.
     */
    boolean refreshFailed;
    private TokenCallback callback = new TokenCallback() {
        @Override
        public void onError(Exception e) {
            // Clearing first means a request that attaches from now on starts a new instance
            // instead of joining this queue.
            clearInstance();
            synchronized (pendingRequests) {
                refreshing = false;
                Stream.of(pendingRequests).forEach(ExceptionConsumer.create(e));
            }

        }

        @Override
        public void onSuccess(String response, int statusCode) {
            clearInstance();
            // The superclass saves the token before the queued requests run again, so their
            // dispatch finds it stored.
            super.onSuccess(response, statusCode);
            synchronized (pendingRequests) {
                refreshing = false;
                Stream.of(pendingRequests).forEach(FinishConsumer.getInstance());
            }
        }

        @Override
        public void onFailure(String response, int statusCode) {
            // refreshFlag is true only when a refresh grant was sent, so this branch handles a
            // failed refresh.
            if (refreshFlag) {
                // The refresh grant failed: retry once without the refresh token
                Log.e(TAG, "Refresh token HTTP error: " + statusCode
                        + "\nServer response:\n" + response);
                refreshFailed = true;
                refreshing = false;
                // With refreshFailed set, this call picks the password grant. The instance is not
                // cleared, so the same queue waits for the retry.
                refreshToken();
            } else {
                clearInstance();
                synchronized (pendingRequests) {
                    refreshing = false;
                    Stream.of(pendingRequests)
                            .forEach(ErrorConsumer.create(response, statusCode));
                    // After every queued request has been failed, a 400 from the password grant
                    // also calls onNotAuthorised.
                    if (statusCode == 400) {
                        Log.e(TAG, "Create token HTTP error: 400. Logout");
                        onNotAuthorised();
                    }
                }

            }
        }
    };

    private TokenManager(WebServiceRequest req, Context context) {
        pendingRequests = new ArrayList<>();
        pendingRequests.add(req);
        this.context = context;
    }

    private static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * Static synchronization makes concurrent callers share one instance; later callers join its
     * queue. The caller then invokes refreshToken, which returns at once while a refresh is
     * already running.
     */
    public static synchronized TokenManager attach(WebServiceRequest req, Context context) {
        if (instance == null) {
            instance = new TokenManager(req, context);
        } else {
            synchronized (instance.pendingRequests) {
                instance.pendingRequests.add(req);
            }
        }

        return instance;
    }

    @Nullable
    private AuthToken getCurrentToken() {
        return AppPreferences.getInstance().getAuthToken();
    }

    public void refreshToken() {
        synchronized (pendingRequests) {
            // No token request is sent while one is in flight or when BuildFlags.isDebugDisabled()
            // returns true.
            if (refreshing || BuildFlags.isDebugDisabled()) {
                return;
            }
            refreshing = true;
        }
        final AppPreferences appPreferences = AppPreferences.getInstance();
        final boolean needPIN = appPreferences.hasPinAndCredentials();
        AuthToken token = getCurrentToken();
        String refreshToken = null;

        // These defaults are the credentials used when no PIN is stored.
        String username = "anonymous";
        String password = "any";

        callback.setRefreshFlag(false);

        // With a PIN, only a non-anonymous token is refreshed, and the stored login and public
        // user values become the credentials. Without a PIN, only an anonymous token is refreshed,
        // and the new token is saved as anonymous. Example: a PIN is stored and the current token
        // is anonymous, so there is no refresh token and a password grant runs with the stored
        // credentials.
        if (needPIN) {
            if (!refreshFailed && token != null) {
                if (!token.isAnonymous()) {
                    refreshToken = token.getRefreshToken();
                    callback.setRefreshFlag(true);
                }
            }
            username = appPreferences.getLoginUser();
            password = appPreferences.getPublicUser();
        } else {
            if (!refreshFailed && token != null) {
                if (token.isAnonymous()) {
                    refreshToken = token.getRefreshToken();
                    callback.setRefreshFlag(true);
                }
            }
            callback.setPersistToken(true);
        }

        // No refresh token means no suitable token exists or a refresh already failed, so the
        // password grant is used.
        if (refreshToken == null) {
            new PasswordTokenRequest(username, password, callback, context).execute();
        } else {
            new RefreshTokenRequest(username, password, refreshToken, callback, context).execute();
        }
    }
}
