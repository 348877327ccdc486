/*
 * Describes the authenticated POST that saves a set of interest ids to the same ConsumerInterest
 * path as a JSON body. It shares the session id parameter and the 7500 ms timeout with the read
 * request.
 */
package com.brarera.iqos.helpers.interest;

import android.content.Context;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SetInterestRequest extends ApiRequest {

    /**
     * Read only by buildBody, where each id becomes one array element.
     */
    private Set<Integer> interestIds;

    public SetInterestRequest(Set<Integer> interestIds,
                              ResponseCallback callback, Context context) {
        super(buildConfig(), callback, context);
        this.interestIds = interestIds;
    }

    private static RequestConfig buildConfig() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.CONSUMPTION)
                .setPath("ConsumerInterest")
                .setRequiresAuth(true)
                .setContentType(ContentType.JSON)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        return null;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("c", getSessionId());
        return extraParams;
    }

    @Override
    protected Object buildBody() {
        // Builds one single-key map per id, in the set's iteration order: for example, ids 3 and 7
        // give [{"InterestId":3},{"InterestId":7}], and an empty set gives [].
        List<Map<String, Integer>> list = new ArrayList<>();
        for (Integer interestId : interestIds) {
            Map<String, Integer> item = new HashMap<>();
            item.put("InterestId", interestId);
            list.add(item);
        }
        Gson gson = new Gson();
        // A List serializes to a JSON array, so the cast holds, and toString yields compact JSON
        // text.
        JsonArray jsonArray = (JsonArray) gson.toJsonTree(list,
                new TypeToken<List<Map<String, Integer>>>() {
                }.getType());
        return jsonArray.toString();
    }
}
