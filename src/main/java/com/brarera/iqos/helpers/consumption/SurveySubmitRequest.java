/*
 * Builds an authenticated POST to the consumption endpoint category at path
 * ConsumerConsumptionSurvey, with a 7500 timeout. The two survey answers go out as URL parameters
 * rather than in a body, because buildBody returns null. SurveyByDateRequest reads the same path
 * with GET.
 */
package com.brarera.iqos.helpers.consumption;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class SurveySubmitRequest extends ApiRequest {

    private final int ccValue;
    private final int hsValue;

    public SurveySubmitRequest(final int ccValue, final int hsValue,
                               final ResponseCallback listener, final Context context) {
        super(hasFullToken(), listener, context);
        this.ccValue = ccValue;
        this.hsValue = hsValue;
    }

    @Override
    protected Map<String, String> getUrlParams() {
        // Only non-negative values are sent, so ccValue 0 with hsValue 5 gives ccValue=0 and
        // hsValue=5, while -1 drops that key entirely.
        final Map<String, String> params = new HashMap<>();

        if (ccValue >= 0) { // 0 is a valid value
            params.put("ccValue", Integer.toString(ccValue));
        }

        if (hsValue >= 0) { // 0 is a valid value
            params.put("hsValue", Integer.toString(hsValue));
        }

        return params;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    protected Object buildBody() {
        return null;
    }

    /**
     * This config is the same as CalculateCsRequest's except for its category and path.
     */
    private static RequestConfig hasFullToken() {
        return new RequestConfig.Builder().setMethod(WebServiceRequest.HttpMethod.POST)
                                          .setCategory(EndpointType.CONSUMPTION)
                                          .setRequiresAuth(true)
                                          .setPath("ConsumerConsumptionSurvey")
                                          .setTimeout(7500).build();
    }
}
