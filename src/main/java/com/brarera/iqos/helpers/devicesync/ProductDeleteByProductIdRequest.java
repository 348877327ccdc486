/*
 * Describes an authenticated DELETE on the consumer endpoint's ConsumerProductsAsync path that
 * removes a product by product id instead of codentify id. It uses the same path and method as
 * ProductDeleteByCodentifyRequest and sets no timeout.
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

public class ProductDeleteByProductIdRequest extends ApiRequest {

    private final String productId;

    public ProductDeleteByProductIdRequest(@NonNull String productId,
                                           ResponseCallback callback,
                                           Context context) {
        super(buildConfig(), callback, context);
        this.productId = productId;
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
        params.put("ProductID", productId);
        return params;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        final Map<String, String> params = new HashMap<>();
        // Same extra parameters as the codentify variant; the inherited context must be non-null
        // when they are built.
        params.put("c", getSessionId());
        params.put("m", context.getString(R.string.marketName));
        return params;
    }

    @Override
    protected Object buildBody() {
        return null;
    }
}
