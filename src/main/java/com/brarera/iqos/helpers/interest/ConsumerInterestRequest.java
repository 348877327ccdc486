/*
 * Describes the authenticated GET that reads a consumer's interests from the consumption
 * category's ConsumerInterest path. It uses a 7500 ms read timeout, no URL parameters and no body.
 */
package com.brarera.iqos.helpers.interest;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class ConsumerInterestRequest extends ApiRequest {

    public ConsumerInterestRequest(ResponseCallback callback, Context context) {
        super(buildConfig(), callback, context);
    }

    /**
     * Static because it runs inside the super constructor call, before any instance field exists.
     */
    private static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setCategory(EndpointType.CONSUMPTION)
                .setPath("ConsumerInterest")
                .setRequiresAuth(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        return null;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        // Sends the session id under the key c.
        extraParams.put("c", getSessionId());
        return extraParams;
    }

    @Override
    protected Object buildBody() {
        return null;
    }
}
