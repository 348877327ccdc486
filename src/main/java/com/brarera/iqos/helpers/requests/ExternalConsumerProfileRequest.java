/*
 * Defines authenticated GET requests to the ExternalConsumerProfile path of the consumer group.
 * The two-argument constructor uses a config with no timeout override. Callers that want the 7500
 * timeout can pass the public hasFullToken config, or any other config, to the three-argument
 * constructor. No query parameters, extra parameters or body are added.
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
 * Fetches the external consumer profile.
 */
public class ExternalConsumerProfileRequest extends ApiRequest {

    /**
     * Takes any prepared config, such as the result of hasFullToken, and passes it straight to the
     * base class.
     */
    public ExternalConsumerProfileRequest(RequestConfig config, ResponseCallback responseHandler, Context context) {
        super(config, responseHandler, context);
    }

    public ExternalConsumerProfileRequest(ResponseCallback responseHandler, Context context) {
        super(hasUsableToken(), responseHandler, context);
    }

    public static RequestConfig hasFullToken() {
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ExternalConsumerProfile")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setRequiresAuth(true)
                .setTimeout(7500);
        return builder.build();
    }

    /**
     * Same path, method and auth as hasFullToken, but without setting a timeout.
     */
    private static RequestConfig hasUsableToken() {
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ExternalConsumerProfile")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setRequiresAuth(true);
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
