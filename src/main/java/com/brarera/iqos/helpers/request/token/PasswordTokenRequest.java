/*
 * Obtains a token with a password grant by POSTing a form-encoded body to the authentication
 * endpoint's "token" path. The client is authenticated with HTTP Basic credentials from
 * configuration, and the app's market name is also sent. TokenManager creates it when it has no
 * refresh token to use, and the response goes to TokenManager's TokenCallback. The request sets
 * neither the auth nor the cache flag, so ApiRequest sends it directly instead of asking for
 * another token.
 */
package com.brarera.iqos.helpers.request.token;

import android.content.Context;
import android.util.Base64;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.obdefen.support.zip.UrlEncoder;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

public class PasswordTokenRequest extends ApiRequest {

    private final String username;
    private final String password;

    public PasswordTokenRequest(String userName, String password, ResponseCallback callback,
                                Context ctx) {
        // The default constructor uses a 7500 ms timeout.
        this(userName, password, buildConfigWithTimeout(), callback, ctx);
    }

    public PasswordTokenRequest(String userName, String password, RequestConfig transport,
                                ResponseCallback callback, Context ctx) {
        super(transport, callback, ctx);
        this.username = userName;
        this.password = password;
    }

    /**
     * Public so callers can pass it to the second constructor. It sets no timeout, so the
     * builder's default applies.
     */
    public static RequestConfig buildConfig() {
        return new RequestConfig.Builder().setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.AUTHENTICATION)
                .setPath("token")
                .build();
    }

    private static RequestConfig buildConfigWithTimeout() {
        return new RequestConfig.Builder().setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.AUTHENTICATION)
                .setPath("token")
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        return null;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        final HashMap<String, String> base = new HashMap<>();

        // This Accept value is text/html, unlike the JSON value that ApiRequest's buildHeaders
        // uses.
        base.put("Accept", "text/html");
        base.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // Basic client credentials are built as "secondary:tertiary", then Base64-encoded on
        // one line.
        base.put("Authorization", "Basic " + Base64
                .encodeToString((ConfigurationManager2.getInstance().getMetaSecondary() + ":" + ConfigurationManager2.getInstance().getMetaTertiary()).getBytes(), Base64.NO_WRAP));
        // The market name is read from the app's string resources through the context passed at
        // construction.
        base.put("m", context.getString(R.string.marketName));
        return base;
    }

    @Override
    protected Object buildBody() {
        // Only the username and password are URL-encoded; the grant type, scope and client id are
        // fixed text.
        return "grant_type=password" + "&username=" + UrlEncoder.encode(username) + "&password="
                + UrlEncoder.encode(password) + "&scope=offline_access profile user-api"
                + "&client_id=user-api-mobile";
    }
}
