/*
 * Builds an authenticated GET to the consumption endpoint category at path
 * ConsumptionSurveyHistory. The day count is its single URL parameter, and there is no body. The
 * constructor argument is stored under the field name and sent under the key includeDayCount.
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

public class SurveyHistoryRequest extends ApiRequest {
    /**
     * The day count is kept as a string, so the caller formats it and nothing here checks that it
     * is numeric.
     */
    private String includeDayCount;

    public SurveyHistoryRequest(String numberOfDays, ResponseCallback listener, Context context) {
        super(hasFullToken(), listener, context);
        includeDayCount = numberOfDays;
    }

    @Override
    protected Map<String, String> getUrlParams() {
        final Map<String, String> params = new HashMap<>();
        // Unlike the integer requests, this key is always added, even when the value is null or
        // empty.
        params.put("includeDayCount",includeDayCount);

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

    private static RequestConfig hasFullToken() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setCategory(EndpointType.CONSUMPTION)
                .setRequiresAuth(true)
                .setPath("ConsumptionSurveyHistory").build();
    }
}
