/*
 * Builds a POST to the ForgotPassword path of the consumer group, with caching enabled and a
 * timeout of 7500. The email given to the constructor goes out as the Email URL parameter and the
 * market name string resource as the extra parameter m; there is no body.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgot password request
 */
public class ForgotPasswordRequest extends ApiRequest {

    private String email;

    public ForgotPasswordRequest(String email, ResponseCallback handler, Context context) {
        super(hasFullToken(), handler, context);

        this.email = email;
    }

    /**
     * No setRequiresAuth call, so auth is left at the builder's default.
     */
    private static RequestConfig hasFullToken() {
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ForgotPassword")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCacheEnabled(true)
                .setTimeout(7500);
        return builder.build();
    }

    @Nullable
    @Override
    protected Map<String, String> getUrlParams() { Map<String, String> params = new HashMap<>();
        params.put("Email", email);
        return params;
    }

    @Nullable
    @Override
    protected Map<String, String> getExtraParams() {
        // Reads R.string.marketName through the context inherited from ApiRequest each time the
        // method runs.
        HashMap<String, String> params = new HashMap<>();
        params.put("m", context.getString(R.string.marketName));
        return params;
    }

    @Nullable
    @Override
    protected Object buildBody() { return null; }

}
