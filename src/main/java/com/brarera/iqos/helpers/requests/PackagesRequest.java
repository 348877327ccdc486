/*
 * Fetches packages for one system name with a cached GET to Packages, passing the name as the
 * SystemName URL parameter and sending no body. It sets neither a timeout nor setRequiresAuth.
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

public class PackagesRequest extends ApiRequest {

	private String systemName;

	public PackagesRequest(String systemName, ResponseCallback responseCallback, Context context) {
		super(buildConfig(), responseCallback, context);
		this.systemName = systemName;
	}

	private static RequestConfig buildConfig() {
		return new RequestConfig.Builder()
				.setCategory(EndpointType.CONSUMER)
				.setPath("Packages")
				.setMethod(WebServiceRequest.HttpMethod.GET)
                .setCacheEnabled(true)
				.build();
	}

	@Override
	protected Map<String, String> getUrlParams() {
		// Because HashMap accepts null values, the SystemName key is present even when systemName
		// is null. CreateLoginTokenRequest instead drops its map in that case.
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("SystemName", systemName);
		return urlParams;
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
