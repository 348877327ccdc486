/*
 * Exchanges a stored refresh token for a new token by POSTing to the same "token" path as the
 * password grant. It uses the same Basic client credentials, form encoding and market header. The
 * body carries grant_type refresh_token, the refresh token, username and password. TokenManager
 * uses it only when a suitable token exists and no earlier refresh has failed, and falls back to a
 * password grant if it fails.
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

public class RefreshTokenRequest extends ApiRequest {

    private final String username;
    private final String password;
    private final String refreshToken;

    public RefreshTokenRequest(String userName, String password, String refreshToken,
                               ResponseCallback callback, Context ctx) {
        // Unlike PasswordTokenRequest, the config cannot be overridden; the timeout is always 7500
        // ms.
        super(buildConfigWithTimeout(), callback, ctx);
        this.username = userName;
        this.password = password;
        this.refreshToken = refreshToken;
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

        base.put("Accept", "text/html");
        base.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        // The client credentials are built the same way as for the password grant, so both grants
        // authenticate as the same client.
        base.put("Authorization", "Basic " + Base64
                .encodeToString((ConfigurationManager2.getInstance().getMetaSecondary() + ":" + ConfigurationManager2.getInstance().getMetaTertiary()).getBytes(), Base64.NO_WRAP));

        base.put("m", context.getString(R.string.marketName));
        return base;
    }

    @Override
    protected Object buildBody() {
        // All three caller values are URL-encoded. Unlike the password grant, no scope parameter
        // is sent.
        return "grant_type=refresh_token" + "&username=" + UrlEncoder.encode(username) + "&password="
                + UrlEncoder.encode(password) + "&refresh_token=" + UrlEncoder.encode(refreshToken) + "&client_id=user-api-mobile";
    }
}
