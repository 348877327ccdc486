/*
 * Registers the device in an authenticated POST to RegisterMobileDevice, sending everything as URL
 * parameters built at call time. These are: the stored device token, OS API level, manufacturer,
 * model, build user, network operator name, fixed build number and build date literals, the
 * platform code and the Firebase notification token.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.device.DeviceManager;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class RegisterMobileDeviceRequest extends ApiRequest {

	public RegisterMobileDeviceRequest(ResponseCallback responseCallback, Context context) {
		super(buildConfig(), responseCallback, context);
	}

	private static RequestConfig buildConfig() {
		return new RequestConfig.Builder()
				.setCategory(EndpointType.CONSUMER)
				.setPath("RegisterMobileDevice")
				.setMethod(WebServiceRequest.HttpMethod.POST)
				.setRequiresAuth(true)
				.build();

	}

	@Override
	protected Map<String, String> getUrlParams() {
		Map<String,String> params = new HashMap<>();
		params.put("DeviceToken", DeviceManager.getInstance().getDeviceToken());
		// SDK_INT is the numeric API level, converted to text because every parameter value is a
		// String.
		params.put("OSVersion", Integer.toString(Build.VERSION.SDK_INT));
		params.put("Manufacturer", Build.MANUFACTURER);
		params.put("Model", Build.MODEL);
		params.put("Name", Build.USER);
		// Reads the telephony system service through the context held by the request, so the
		// operator name is taken when parameters are built.
		params.put("Provider", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
		params.put("ApplicationBuildNumber", "1.137.0");
		params.put("ApplicationBuildDate", "2018.08.07");
		params.put("PlatformCode", "Android");
		params.put("NotificationToken",FirebaseInstanceId.getInstance().getToken());
		return params;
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
