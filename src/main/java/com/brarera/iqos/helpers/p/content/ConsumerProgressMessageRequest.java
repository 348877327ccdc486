/*
 * Issues an authenticated GET to the content endpoint's "ConsumerProgressMessage" path with no
 * body and no parameters. Because it takes no data of its own, every instance is configured
 * identically by the static builder. The response reaches the caller only through the supplied
 * callback; the storage sync callback in this document stores the success content through the data
 * manager.
 */
package com.brarera.iqos.helpers.p.content;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class ConsumerProgressMessageRequest extends ApiRequest {
    public ConsumerProgressMessageRequest(ResponseCallback callback, Context context) {
        super(createRequest(), callback, context);
    }

    private static RequestConfig createRequest() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setCategory(EndpointType.CONTENT)
                .setRequiresAuth(true)
                .setPath("ConsumerProgressMessage")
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
