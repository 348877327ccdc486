/*
 * Builds an authenticated GET to the consumer endpoint category at path ConsumerProductsStatus.
 * The constructor takes only the callback and context, so every instance sends the same request.
 */
package com.brarera.iqos.helpers.devicesync;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class ConsumerProductsStatusRequest extends ApiRequest {

    public ConsumerProductsStatusRequest(final ResponseCallback listener, final Context context) {
        super(hasFullToken(), listener, context);
    }

    /**
     * No timeout is set here, unlike the status-free ConsumerProductsRequest2.hasFullToken
     * variant.
     */
    private static RequestConfig hasFullToken() {
        return new RequestConfig.Builder().setMethod(WebServiceRequest.HttpMethod.GET)
                                          .setCategory(EndpointType.CONSUMER)
                                          .setPath("ConsumerProductsStatus")
                                          .setRequiresAuth(true).build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        // All three hooks return null, so the request carries nothing beyond the path from the
        // config.
        return null;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    protected Object buildBody() {
        return null;
    }
}
