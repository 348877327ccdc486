/*
 * Posts a JSON array that pairs each terms code with its accepted version number to the
 * ConsumerTermAndConditions path of the consumer group, with auth and a timeout of 7500. The two
 * lists given to the constructor are stored and read only when buildBody assembles the array.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that sends the accepted terms and conditions versions
 */
public class ConsumerTermsRequest extends ApiRequest {

    private static final String LOG_TAG = ConsumerTermsRequest.class.getSimpleName();

    /**
     * Parallel to versions: entry i of codes pairs with entry i of versions.
     */
    private ArrayList<String> codes;
    private ArrayList<Integer> versions;

    public ConsumerTermsRequest(ArrayList<String> codes, ArrayList<Integer> versions,
                                ResponseCallback handler, Context context) {
        super(hasFullToken(), handler, context);

        this.codes = codes;
        this.versions = versions;
    }

    private static RequestConfig hasFullToken() {
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("ConsumerTermAndConditions")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setRequiresAuth(true)
                .setTimeout(7500);
        return builder.build();

    }

    @Nullable
    @Override
    protected Map<String, String> getUrlParams() { return null;  }

    @Nullable
    @Override
    protected Map<String, String> getExtraParams() { return null; }

    @Nullable
    @Override
    protected Object buildBody() {
        JSONArray array = new JSONArray();
        try {
            // The loop runs over versions, so codes must hold at least as many entries or get
            // throws IndexOutOfBoundsException; empty lists give "[]". Example: codes ["A","B"]
            // and versions [3,1] produce
            // [{"Code":"A","VersionNumber":3},{"Code":"B","VersionNumber":1}].
            for (int i = 0; i < versions.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("Code", codes.get(i));
                json.put("VersionNumber", versions.get(i));
                array.put(json);
            }
            } catch (JSONException e) {
            // On a put failure the loop stops, and the array built so far is still returned.
            Log.e(LOG_TAG, "Can't create body", e);
        }
        return array.toString();
    }

}
