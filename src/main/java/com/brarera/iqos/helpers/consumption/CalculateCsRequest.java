/*
 * Builds an authenticated POST to the consumer endpoint category at path CalculateCS. The request
 * sends the two counts as URL parameters and has no body. The static config factory runs inside
 * the super call, before the fields are assigned, so it cannot read the counts. The counts are
 * read later, when the base class asks for URL parameters.
 */
package com.brarera.iqos.helpers.consumption;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class CalculateCsRequest extends ApiRequest {
    private final int ccCount;
    private final int hsCount;

    public CalculateCsRequest(final int ccCount, final int hsCount,
                              final ResponseCallback listener, final Context context) {
        super(hasFullToken(), listener, context);
        this.ccCount = ccCount;
        this.hsCount = hsCount;
    }

    /**
     * A fresh config is built on each construction, and the timeout of 7500 is passed to the
     * builder as is.
     */
    private static RequestConfig hasFullToken() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.CONSUMER)
                .setRequiresAuth(true)
                .setPath("CalculateCS")
                .setTimeout(7500).build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        // A negative count leaves its key out, so ccCount 3 with hsCount -1 yields only cc=3, and
        // -1 with -1 yields an empty map.
        final Map<String, String> params = new HashMap<>();

        if (ccCount >= 0) { // 0 is a valid value
            params.put("cc", Integer.toString(ccCount));
        }

        if (hsCount >= 0) { // 0 is a valid value
            params.put("hs", Integer.toString(hsCount));
        }

        return params;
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
