/*
 * Sends an authenticated POST to InitFirstLoginDate with no URL parameters and no body. Its only
 * inputs are two extra parameters: the current session ID under c and the marketName string
 * resource under m. No timeout is set, so it uses the builder default rather than the 7500 that
 * several other requests here use.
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

public class InitFirstLoginDateRequest extends ApiRequest {

    public InitFirstLoginDateRequest(ResponseCallback responseCallback, Context context) {
        super(buildConfig(), responseCallback, context);
    }

    private static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("InitFirstLoginDate")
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
        // A new map is built on every call, so the session ID from getSessionId is read each time
        // rather than fixed at construction.
        Map<String,String> extra = new HashMap<>();
        extra.put("c", getSessionId());
        extra.put("m", context.getString(R.string.marketName));
        return extra;
    }

    @Override
    protected Object buildBody() {
        return null;
    }
}
