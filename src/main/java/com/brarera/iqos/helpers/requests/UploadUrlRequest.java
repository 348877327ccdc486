/*
 * Sends an authenticated GET to Logs/UploadUrl, marked with the JSON content type, with no
 * parameters, extra parameters or body. No timeout is set, so the builder default applies.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class UploadUrlRequest extends ApiRequest {


    public UploadUrlRequest(ResponseCallback responseCallback, Context context) {
        super(buildConfig(), responseCallback, context);
    }

    private static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setCategory(EndpointType.CONSUMER)
                .setContentType(ContentType.JSON)
                .setPath("Logs/UploadUrl")
                .setRequiresAuth(true)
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

    /**
     * Returns null even though the content type is JSON, so the GET carries no body.
     */
    @Override
    protected Object buildBody() {
        return null;
    }
}
