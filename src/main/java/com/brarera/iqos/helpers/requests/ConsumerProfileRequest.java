/*
 * Defines an authenticated GET to the ConsumerProfile path of the consumer endpoint group with a
 * timeout of 7500 and passes it, along with the caller's callback, to ApiRequest. Because no query
 * parameters, extra parameters or body are supplied, the config is the whole request definition.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

/**
 * Fetches the consumer profile.
 */
public class ConsumerProfileRequest extends ApiRequest {

    public ConsumerProfileRequest(ResponseCallback responseHandler, Context context) {
        super(hasFullToken(), responseHandler, context);
    }

    /**
     * Static because it is called in the super argument list, before any instance method may run.
     */
    private static RequestConfig hasFullToken() {
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ConsumerProfile")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setRequiresAuth(true)
                .setTimeout(7500);
        return builder.build();
    }

    @Nullable
    @Override
    protected Map<String, String> getUrlParams() { return null; }

    @Nullable
    @Override
    protected Map<String, String> getExtraParams() { return null; }

    @Nullable
    @Override
    protected Object buildBody() { return null; }

}
