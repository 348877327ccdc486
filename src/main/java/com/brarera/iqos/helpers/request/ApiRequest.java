/*
 * Base class for API calls that may need an auth token. Before sending, dispatch compares the
 * stored token with the request's auth and cache flags. When a new token is needed, it hands the
 * request to TokenManager. Otherwise the superclass sends the request. Headers are built from
 * shared singletons (AppPreferences, EncryptedDataManager, ConfigurationManager2, LocaleManager)
 * each time getHeaders runs, so they carry whatever token and profile are stored at that moment.
 * Subclasses supply the URL params, extra params and body.
 */
package com.brarera.iqos.helpers.request;

import android.content.Context;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.auth.AuthToken;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.http.RequestConfig;
import com.brarera.iqos.helpers.request.token.TokenManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest extends WebServiceRequest {

    public static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";

    protected static final String CLIENT_HEADER = "c";
    static final String ACCEPT_HEADER = "Accept";
    protected static final String CONTENT_TYPE_HEADER = "Content-Type";
    static final String JSON_MEDIA_TYPE = "application/json";
    private static final String DEVICE_ID_HEADER = "a";
    private static final String LOCALE_HEADER = "l";
    private static final String TEST_USER_HEADER = "t";
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
    private static final String GZIP_DEFLATE_ENCODING = "gzip, deflate";

    private static final String TAG3 = ApiRequest.class.getSimpleName();

    public ApiRequest(RequestConfig transport, ResponseCallback callback, Context ctx) {
        super(transport, callback, ctx);
    }

    /**
     * A full token must be present, unexpired and not anonymous. hasUsableToken below also accepts
     * anonymous tokens.
     */
    private boolean hasFullToken() {
        AuthToken token = AppPreferences.getInstance().getAuthToken();
        return token != null && !token.isExpired() && !token.isAnonymous();
    }

    private boolean hasUsableToken() {
        AuthToken token = AppPreferences.getInstance().getAuthToken();
        return token != null && !token.isExpired();
    }

    /**
     * Two cases need a new token. The first is an auth-requiring request while a PIN and
     * credentials are stored but there is no full token. The second is a cache-enabled request
     * with no unexpired token of any kind. Example: an auth-requiring request with only an
     * anonymous token and no stored PIN needs neither, so it is sent as is.
     */
    private boolean requiresToken() {
        return (transport.isRequiresAuth() && !hasFullToken() && AppPreferences.getInstance()
                .hasPinAndCredentials())
                || (transport.isCacheEnabled() && !hasUsableToken());
    }

    /**
     * The consumer profile is checked first. The external profile is consulted only when that
     * profile is absent or not a test user. Without stored credentials the result is false.
     */
    private boolean isTestUser() {
        if (AppPreferences.getInstance().hasCredentials()) {
            final ConsumerProfile profile = EncryptedDataManager.getInstance().getConsumerProfile();
            if (profile != null && profile.isTestUser()) {
                return true;
            } else {
                final ExternalConsumerProfile externalConsumerProfile =
                        EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();

                if (externalConsumerProfile != null) {
                    return externalConsumerProfile.isTestUser();
                }
            }
        }
        return false;
    }

    @Override
    protected void dispatch() throws IOException {
        if (requiresToken()) {
            // With logging enabled, a request that needs a token is not sent at all; only a debug
            // line is written.
            if (!transport.isLogEnabled()) {
                // TokenManager queues this request and either executes it again after a token is
                // obtained or reports the outcome through its callback.
                TokenManager.attach(ApiRequest.this, context).refreshToken();
            } else {
                AppLogger.logDebug(TAG3, transport.getUrl()
                        + " must have a valid token to execute");
            }
        } else {
            super.dispatch();
        }
    }

    @Override
    protected Map getHeaders() {
        return buildHeaders();
    }

    protected HashMap<String, String> buildHeaders() {

        final HashMap<String, String> base = new HashMap<>();

        base.put(ACCEPT_HEADER, JSON_MEDIA_TYPE);
        base.put(DEVICE_ID_HEADER, ConfigurationManager2.getInstance().getMetaPrimary());
        base.put(LOCALE_HEADER, LocaleManager.getInstance().getLanguage());

        // The test-user flag is sent only to URLs under the content or location endpoint bases,
        // and only for test users.
        if (isTestUser() && (transport.getUrl().startsWith(EndpointType.CONTENT.getUrl())
                || transport.getUrl().startsWith(EndpointType.LOCATION.getUrl()))) {
            base.put(TEST_USER_HEADER, Boolean.TRUE.toString());
        }

        final ContentType contentType = transport.getContentType();

        if (contentType != null) {
            base.put(CONTENT_TYPE_HEADER, contentType.getValue());
        }

        // Compressed responses are advertised only for retry-enabled requests.
        if (transport.isRetryEnabled()) {
            base.put(ACCEPT_ENCODING_HEADER, GZIP_DEFLATE_ENCODING);
        }

        // The Authorization value is the token type, a space and the access token; type "Bearer"
        // and token "abc" give "Bearer abc". Expiry is not checked here; dispatch has already
        // decided whether a refresh was needed.
        if (transport.isRequiresAuth() || transport.isCacheEnabled()) {
            final AuthToken authToken = AppPreferences.getInstance().getAuthToken();

            if (authToken != null) {
                base.put(AUTHORIZATION_HEADER, authToken.getTokenType() + " " + authToken
                        .getAccessToken());
            }
        }
        return base;
    }

    protected String getSessionId() {
        return EncryptedDataManager.getInstance().getConsumerId();
    }
}
