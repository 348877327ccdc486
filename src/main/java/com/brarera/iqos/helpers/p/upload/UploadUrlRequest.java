/*
 * Sends an authenticated GET to the consumption endpoint's "DeviceUsageData/UploadUrl" path,
 * declaring a JSON content type but sending no body or parameters. Unlike the content requests, it
 * leaves the timeout unset in the builder. The response is delivered only through the supplied
 * callback.
 */
package com.brarera.iqos.helpers.p.upload;

import android.content.Context;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class UploadUrlRequest extends ApiRequest {
    private static final String TAG = UploadUrlRequest.class.getSimpleName();

    public UploadUrlRequest(ResponseCallback callback, Context context) {
        super(createRequest(), callback, context);
    }

    /**
     * This is static so it can be called within super(...). It sets ContentType.JSON explicitly,
     * which the content requests in this document do not set.
     */
    private static RequestConfig createRequest() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setCategory(EndpointType.CONSUMPTION)
                .setContentType(ContentType.JSON)
                .setPath("DeviceUsageData/UploadUrl")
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

    @Override
    protected Object buildBody() {
        return null;
    }
}
