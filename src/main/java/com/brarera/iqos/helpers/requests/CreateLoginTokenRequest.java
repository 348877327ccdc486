/*
 * Issues an authenticated GET to CreateLoginToken. It can name an autologin link in a single URL
 * parameter and sends nothing in the body or extra parameters.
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

public class CreateLoginTokenRequest extends ApiRequest {
	private String autologinLinkName;

	public CreateLoginTokenRequest(String autologinLinkName, ResponseCallback responseCallback, Context context) {
		super(buildConfig(), responseCallback, context);
		this.autologinLinkName = autologinLinkName;
	}

	private static RequestConfig buildConfig() {
		return new RequestConfig.Builder()
				.setCategory(EndpointType.CONSUMER)
				.setPath("CreateLoginToken")
				.setMethod(WebServiceRequest.HttpMethod.GET)
				.setRequiresAuth(true)
                .setTimeout(7500)
				.build();
	}

	@Override
	protected Map<String, String> getUrlParams() {
		// A null link name yields no parameter map at all instead of a map holding a null value,
		// so the AutologinLinkName key is present only when a name was given.
		if(autologinLinkName==null){
			return null;
		}
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("AutologinLinkName", autologinLinkName);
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
