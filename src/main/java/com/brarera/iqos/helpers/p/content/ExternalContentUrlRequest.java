/*
 * Issues an authenticated GET to the content endpoint's "v2/ExternalAssignedContentUrl" path with
 * no body and no URL or extra parameters. All configuration is fixed in the static builder. The
 * only per-instance inputs are the callback that receives the response and the Android context
 * handed to the base request.
 */
package com.brarera.iqos.helpers.p.content;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class ExternalContentUrlRequest extends ApiRequest {
    public ExternalContentUrlRequest(ResponseCallback callback, Context context) {
        super(createRequest(), callback, context);
    }

    /**
     * This is static because it is called inside super(...); it uses the same 7500 timeout and
     * CONTENT category as the other content requests in this package.
     */
    private static RequestConfig createRequest() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setCategory(EndpointType.CONTENT)
                .setRequiresAuth(true)
                .setPath("v2/ExternalAssignedContentUrl")
                .setTimeout(7500)
                .build();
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
