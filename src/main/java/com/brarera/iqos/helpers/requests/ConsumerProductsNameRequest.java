/*
 * Sends a device's product name, serial number and codentify ID as a JSON string body in an
 * authenticated POST to ConsumerProductsName. The constructor stores the three values and
 * buildBody reads them when the body is built.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerProductsNameRequest extends ApiRequest {

    private static final String TAG = ConsumerProductsNameRequest.class.getSimpleName();
    private String productName;
    private String deviceSerialNumber;
    private String codentifyId;

    public ConsumerProductsNameRequest(String codentifyId, String deviceSerialNumber, String productName, ResponseCallback responseCallback, Context context) {
        super(buildConfig(), responseCallback, context);
        this.productName = productName;
        this.deviceSerialNumber = deviceSerialNumber;
        this.codentifyId = codentifyId;
    }

    private static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ConsumerProductsName")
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
        // JSONObject.put with a null value removes the key, so a null field is left out of the
        // body rather than sent as null.
        JSONObject json = new JSONObject();
        try {
            json.put("ProductName", productName);
            json.put("DeviceSerialNumber", deviceSerialNumber);
            json.put("CodentifyID", codentifyId);
        } catch (JSONException e) {
            Log.e(TAG, "Can't create body", e);
        }
        return json.toString();
    }
}
