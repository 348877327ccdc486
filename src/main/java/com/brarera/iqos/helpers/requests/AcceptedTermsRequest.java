/*
 * Describes an authenticated GET to the AcceptedConsumerTermAndConditions path of the consumer
 * endpoint group, with a timeout of 7500, and hands it with the caller's callback to ApiRequest.
 * No query parameters, extra parameters or body are added, so the config alone defines the call.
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

public class AcceptedTermsRequest extends ApiRequest {

    public AcceptedTermsRequest(ResponseCallback handler, Context context) {
        super(hasFullToken(), handler, context);
    }

    /**
     * Static because it is evaluated inside the super call, where no instance method may yet be
     * used.
     */
    private static RequestConfig hasFullToken() {
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("AcceptedConsumerTermAndConditions")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setRequiresAuth(true)
                .setTimeout(7500);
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
    protected Object buildBody() { return null; }
}
