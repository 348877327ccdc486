/*
 * Posts a consumer profile to ConsumerProfile as an authenticated request marked with the JSON
 * content type. The body comes from the profile's own toJson.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class ConsumerProfileRequest2 extends ApiRequest {

	private ConsumerProfile profile;

	public ConsumerProfileRequest2(ConsumerProfile profile, ResponseCallback responseCallback, Context context) {
		super(buildConfig(), responseCallback, context);
		this.profile = profile;
    }

	private static RequestConfig buildConfig() {
		return new RequestConfig.Builder()
				.setCategory(EndpointType.CONSUMER)
				.setPath("ConsumerProfile")
				.setMethod(WebServiceRequest.HttpMethod.POST)
                .setTimeout(7500)
				.setContentType(ContentType.JSON)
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
		// The profile is read only here, so changes made to it after construction but before this
		// call are included. A null profile fails here, not in the constructor.
		return profile.toJson();
	}
}
