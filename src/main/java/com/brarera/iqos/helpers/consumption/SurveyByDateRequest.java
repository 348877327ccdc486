/*
 * Builds an authenticated GET to the consumption endpoint category at path
 * ConsumerConsumptionSurvey. The stored date string is the only URL parameter, and there is no
 * body. SurveySubmitRequest uses the same path with POST.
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

public class SurveyByDateRequest extends ApiRequest {
    /**
     * This field is package-private and not final, so code in this package can replace the date
     * before the base class reads the parameters.
     */
    String date;

    public SurveyByDateRequest(String date, ResponseCallback listener, Context context) {
        super(hasFullToken(), listener, context);
        this.date = date;
    }

    @Override
    protected Map<String, String> getUrlParams() {
        final Map<String, String> params = new HashMap<>();
        // The date is put in as given, with no format check, and a null date becomes a null map
        // value.
        params.put("date",date);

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
                .setPath("ConsumerConsumptionSurvey").build();
    }
}
