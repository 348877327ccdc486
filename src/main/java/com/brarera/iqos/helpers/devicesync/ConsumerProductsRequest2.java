/*
 * Builds an authenticated GET to the consumer endpoint category at path ConsumerProductsAsync,
 * with no parameters and no body. One constructor always uses the default config, which has no
 * timeout set. The other accepts any config, such as the one from the public hasFullToken, which
 * adds a 7500 timeout, so the caller picks which variant to send.
 */
package com.brarera.iqos.helpers.devicesync;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class ConsumerProductsRequest2 extends ApiRequest {

    public ConsumerProductsRequest2(final ResponseCallback listener, final Context context) {
        super(hasUsableToken(), listener, context);
    }

    /**
     * Any RequestConfig is accepted as given, so the caller controls the method, path and timeout.
     */
    public ConsumerProductsRequest2(RequestConfig requestConfig, final ResponseCallback listener, final Context context) {
        super(requestConfig, listener, context);
    }

    /**
     * This matches hasFullToken except that setTimeout is never called, which leaves the builder's
     * default in place.
     */
    private static RequestConfig hasUsableToken() {
        return new RequestConfig.Builder().setMethod(WebServiceRequest.HttpMethod.GET)
                                          .setCategory(EndpointType.CONSUMER)
                                          .setPath("ConsumerProductsAsync")
                                          .setRequiresAuth(true).build();
    }

    /**
     * It is public so that outside code can pass it to the two-argument constructor.
     */
    public static RequestConfig hasFullToken() {
        return new RequestConfig.Builder().setMethod(WebServiceRequest.HttpMethod.GET)
                                          .setCategory(EndpointType.CONSUMER)
                                          .setPath("ConsumerProductsAsync")
                                          .setTimeout(7500)
                                          .setRequiresAuth(true).build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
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
