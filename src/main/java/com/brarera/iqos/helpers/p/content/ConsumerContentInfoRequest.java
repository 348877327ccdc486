/*
 * Posts a caller-supplied string, unchanged, as the body to the content endpoint's
 * "ConsumerContentInfoWithoutMediaURL" path. It uses authentication and the same POST, category
 * and timeout settings as the approval request. Both parameter hooks return null.
 */
package com.brarera.iqos.helpers.p.content;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class ConsumerContentInfoRequest extends ApiRequest {
    private String contentInfo;

    public ConsumerContentInfoRequest(@NonNull String contentInfo, ResponseCallback callback, Context context) {
        super(createRequest(), callback, context);
        this.contentInfo = contentInfo;
    }

    /**
     * This is static so it can run inside the super(...) call, before contentInfo is assigned in
     * the constructor.
     */
    private static RequestConfig createRequest() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.CONTENT)
                .setRequiresAuth(true)
                .setPath("ConsumerContentInfoWithoutMediaURL")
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
        // The string is returned as is, with no serialization, so the caller must pass body text
        // already in the form the server expects.
        return contentInfo;
    }
}
