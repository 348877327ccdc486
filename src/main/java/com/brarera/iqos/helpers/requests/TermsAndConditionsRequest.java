/*
 * Fetches terms and conditions with an authenticated GET to ConsumerTermAndConditions, with no
 * parameters or body. The two configs differ only in timeout: the short constructor uses the 7500
 * one, while the public buildConfig gives the same endpoint with the builder's default.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class TermsAndConditionsRequest extends ApiRequest {

    public TermsAndConditionsRequest(ResponseCallback responseCallback, Context context) {
        // Delegates with this(...) so both constructors share one super call. The builder must be
        // static because no instance exists yet.
        this(buildConfigWithTimeout(), responseCallback, context);
    }

    /**
     * Accepts any config, so a caller can change path, method or auth while the null parameter and
     * body hooks below stay fixed.
     */
    public TermsAndConditionsRequest(RequestConfig config, ResponseCallback responseCallback, Context context) {
        super(config,responseCallback, context);
    }

    public static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ConsumerTermAndConditions")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setRequiresAuth(true)
                .build();
    }

    private static RequestConfig buildConfigWithTimeout() {
        return new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ConsumerTermAndConditions")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setRequiresAuth(true)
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
