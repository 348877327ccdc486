/*
 * Describes an authenticated DELETE on the consumer endpoint's ConsumerProductsAsync path that
 * removes a product by codentify id. It shares that path with ConsumerProductsRequest and differs
 * only in method. It sets no timeout, unlike the POST requests.
 */
package com.brarera.iqos.helpers.devicesync;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

public class ProductDeleteByCodentifyRequest extends ApiRequest {

    private final String codentifyId;

    public ProductDeleteByCodentifyRequest(@NonNull String codentifyId,
                                           ResponseCallback callback,
                                           Context context) {
        super(buildConfig(), callback, context);
        this.codentifyId = codentifyId;
    }

    private static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ConsumerProductsAsync")
                .setMethod(WebServiceRequest.HttpMethod.DELETE)
                .setRequiresAuth(true)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        final Map<String, String> params = new HashMap<>();
        // Sent under the key codentifyID, which differs in case from the CodentifyID key of the
        // POST requests.
        params.put("codentifyID", codentifyId);
        return params;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        final Map<String, String> params = new HashMap<>();
        // c comes from getSessionId, and m is a string read through the inherited context, so
        // context must be non-null when parameters are built.
        params.put("c", getSessionId());
        params.put("m", context.getString(R.string.marketName));
        return params;
    }

    @Override
    protected Object buildBody() {
        return null;
    }

}
