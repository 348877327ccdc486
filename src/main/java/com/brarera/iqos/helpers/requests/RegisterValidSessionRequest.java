/*
 * Sends an authenticated POST to RegisterValidSession with no URL parameters and no body. It
 * carries only the same two extra parameters as InitFirstLoginDateRequest: the session ID under c
 * and the marketName resource under m.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

public class RegisterValidSessionRequest extends ApiRequest {



    public RegisterValidSessionRequest(ResponseCallback responseCallback, Context context) {
        super(buildConfig(), responseCallback, context);
    }

    private static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("RegisterValidSession")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setRequiresAuth(true)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        return null;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        // Rebuilt on each call, so a session ID that changes after construction is still picked
        // up. The market name comes from the string resources of the stored context.
        Map<String,String> extras = new HashMap<>();
        extras.put("c", getSessionId());
        extras.put("m", context.getString(R.string.marketName));
        return extras;
    }

    @Override
    protected Object buildBody() {
        return null;
    }
}
