/*
 * Sends an authenticated DELETE to RevokeNotificationToken, naming the device by its stored token
 * in the deviceToken URL parameter. Unlike the other requests here it enables logging and sets a
 * timeout of 60000, eight times the 7500 used by several others.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.device.DeviceManager;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class RevokeNotificationTokenRequest extends ApiRequest {

	public RevokeNotificationTokenRequest(ResponseCallback responseCallback, Context context) {
		super(buildConfig(), responseCallback, context);
	}

	private static RequestConfig buildConfig() {
		return new RequestConfig.Builder()
				.setCategory(EndpointType.CONSUMER)
				.setPath("RevokeNotificationToken")
				.setMethod(WebServiceRequest.HttpMethod.DELETE)
				.setTimeout(60000)
				.setRequiresAuth(true)
				.setLogEnabled(true)
				.build();
	}

	@Override
	protected Map<String, String> getUrlParams() {
		Map<String, String> urlParams = new HashMap<>();
		// The token is read from the DeviceManager singleton when parameters are built, not when
		// the request is constructed.
		urlParams.put("deviceToken", DeviceManager.getInstance().getDeviceToken());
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
