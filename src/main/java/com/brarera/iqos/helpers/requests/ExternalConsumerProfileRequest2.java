/*
 * Posts an external consumer profile to ExternalConsumerProfile in an authenticated request, using
 * the profile's toJson output as the body. Unlike ConsumerProfileRequest2 it sets no content type,
 * so the builder's default applies.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class ExternalConsumerProfileRequest2 extends ApiRequest {

	private ExternalConsumerProfile profile;

	public ExternalConsumerProfileRequest2(@NonNull ExternalConsumerProfile profile, ResponseCallback responseCallback, Context context) {
		super(buildConfig(), responseCallback, context);
		this.profile = profile;
	}

	private static RequestConfig buildConfig() {
		return new RequestConfig.Builder()
				.setCategory(EndpointType.CONSUMER)
				.setPath("ExternalConsumerProfile")
				.setMethod(WebServiceRequest.HttpMethod.POST)
				.setTimeout(7500)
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
		return profile.toJson();
	}
}
