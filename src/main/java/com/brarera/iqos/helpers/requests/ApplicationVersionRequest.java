/*
 * Describes a cached GET to the consumer endpoint category at path ApplicationLatestVersion. It
 * sends one fixed platform parameter and no body or extra parameters. It does not call
 * setRequiresAuth, so it carries whatever the builder's default is.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class ApplicationVersionRequest extends ApiRequest {

	public ApplicationVersionRequest(ResponseCallback callback, Context context) {
		super(buildConfig(), callback, context);
	}

	/**
	 * Must be static because its result is passed to super() before any instance field can be set.
	 */
	private static RequestConfig buildConfig() {
		return new RequestConfig.Builder()
				.setCategory(EndpointType.CONSUMER)
				.setPath("ApplicationLatestVersion")
				.setMethod(WebServiceRequest.HttpMethod.GET)
                .setCacheEnabled(true)
				.setTimeout(7500).build();
	}

	@Override
	protected Map<String, String> getUrlParams() {
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("platform", "Android");
		return urlParams;
	}

	@Override
	protected Map<String,String> getExtraParams() {
		return null;
	}

	@Override
	protected Object buildBody() {
		return null;
	}
}
