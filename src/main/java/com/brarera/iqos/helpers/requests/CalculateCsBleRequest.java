/*
 * Builds an authenticated POST to the CalculateCSBle path of the consumer endpoint group, with no
 * timeout or retry setting of its own, and hands it with the caller's callback to ApiRequest; this
 * class supplies no query parameters, extra parameters or body.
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
 * Request for calculation of CS
 */
public class CalculateCsBleRequest extends ApiRequest {

    public CalculateCsBleRequest(ResponseCallback handler, Context context) {
        super(hasFullToken(), handler, context);
    }

    /**
     * Static so it can run inside the super call, before the instance exists.
     */
    private static RequestConfig hasFullToken() {
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("CalculateCSBle")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setRequiresAuth(true);
        return builder.build();

    }

    @Nullable
    @Override
    protected Map<String, String> getUrlParams() { return null;  }

    @Nullable
    @Override
    protected Map<String, String> getExtraParams() { return null; }

    @Nullable
    @Override
    protected Object buildBody() {

        return null;
    }

}
