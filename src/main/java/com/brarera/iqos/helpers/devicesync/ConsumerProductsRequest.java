/*
 * Describes an authenticated POST to the consumer endpoint's ConsumerProductsAsync path that asks
 * for products by one identifier. The fixed config goes to the parent ApiRequest at construction.
 * The parent then calls the three overrides to obtain URL parameters, extra parameters and the
 * body.
 */
package com.brarera.iqos.helpers.devicesync;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class ConsumerProductsRequest extends ApiRequest {

    private final String codentifyId;
    private final String serialNumber;

    public ConsumerProductsRequest(String codentifyId,
                                   String serialNumber,
                                   ResponseCallback callback,
                                   Context context) {
        // buildConfig must be static because it runs inside the super call, before the fields
        // below are assigned.
        super(buildConfig(), callback, context);

        this.codentifyId = codentifyId;
        this.serialNumber = serialNumber;
    }

    private static RequestConfig buildConfig() {
        // Every value is constant; the timeout 7500 is handed to the builder as is.
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.CONSUMER)
                .setPath("ConsumerProductsAsync")
                .setTimeout(7500)
                .setRequiresAuth(true)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        Map<String, String> params = new HashMap<>();
        // The codentify id wins when both are given. With neither, DeviceSerialNumber is still put
        // with a null value, which HashMap accepts.
        if (codentifyId != null) {
            params.put("CodentifyID", codentifyId);
        } else {
            params.put("DeviceSerialNumber", serialNumber);
        }

        return params;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        // The consumer id is read from EncryptedDataManager each time parameters are built, not
        // captured in the constructor.
        params.put("c", EncryptedDataManager.getInstance().getConsumerId());
        return params;
    }

    @Override
    protected Object buildBody() {
        // No body; all input travels as parameters.
        return null;
    }
}
