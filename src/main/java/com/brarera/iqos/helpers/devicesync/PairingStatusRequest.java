/*
 * Describes an authenticated POST to the consumer endpoint's ProductPairingStatus path that
 * reports one product's pairing status. The fixed config goes to ApiRequest at construction. The
 * identifier and the status travel only as URL parameters, with no extra parameters and no body.
 */
package com.brarera.iqos.helpers.devicesync;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class PairingStatusRequest extends ApiRequest {

    private final String codentifyId;
    private final String pairingStatus;
    private final String serialNumber;

    public PairingStatusRequest(String codentifyId,
                                String serialNumber,
                                String pairingStatus,
                                ResponseCallback callback,
                                Context context) {

        super(buildConfig(), callback, context);
        this.codentifyId = codentifyId;
        this.serialNumber = serialNumber;
        this.pairingStatus = pairingStatus;
    }

    /**
     * Static because it runs inside the super call, before the fields are assigned; every value is
     * constant.
     */
    private static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.CONSUMER)
                .setPath("ProductPairingStatus")
                .setTimeout(7500)
                .setRequiresAuth(true)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        Map<String, String> params = new HashMap<>();
        // The codentify id is preferred; otherwise the serial is sent, even when it is null.
        if (codentifyId != null) {
            params.put("CodentifyID", codentifyId);
        } else {
            params.put("DeviceSerialNumber", serialNumber);
        }
        // The status string is sent as given, whichever identifier was chosen.
        params.put("pairingStatus", pairingStatus);
        return params;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        // Returns null, unlike ConsumerProductsRequest, which adds the consumer id here.
        return null;
    }

    @Override
    protected Object buildBody() {
        return null;
    }
}
