/*
 * Posts the keys of the current localized strings to the EncodeCDNUrl path as one JSON object
 * tagged with a fixed vendor name, with auth and retry enabled. buildBody gathers the keys, wraps
 * them in a CdnUrlEntry and serializes it with Gson. getExtraParams defers to the overridable
 * hasFullToken, which yields null here.
 */
package com.brarera.iqos.helpers.requests;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.strings.LocalizedStrings;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the backend to encode the known URL list for the given vendor.
 */
public class EncodeCdnUrlRequest extends ApiRequest {


    /**
     * Sent as the Vendor field of every body.
     */
    private static final String STREAM_TAG = "jstream";


    public EncodeCdnUrlRequest(ResponseCallback responseHandler, Context context) {
        super(hasUsableToken(), responseHandler, context);

    }

    private static RequestConfig hasUsableToken() {
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .setCategory(EndpointType.CONSUMER)
                .setPath("EncodeCDNUrl")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setRequiresAuth(true)
                .setRetryEnabled(true);
        return builder.build();
    }

    @Nullable
    @Override
    protected Map<String, String> getUrlParams() { return null; }

    /**
     * Protected hook: a subclass can override hasFullToken to supply extra parameters without
     * replacing this method.
     */
    @Nullable
    @Override
    protected Map<String, String> getExtraParams() { return hasFullToken(); }

    @Nullable
    @Override
    protected Object buildBody() {
        CdnUrlEntry entry = new CdnUrlEntry();
        entry.setVendor(STREAM_TAG);
        List<String> enabledUrls = new ArrayList<>();
        // Only the keys are sent and the values are ignored; their order follows the iteration
        // order of the strings map.
        for (Map.Entry<String, String> item: LocalizedStrings.getInstance().getStrings().entrySet()) {
            enabledUrls.add(item.getKey());
        }
        entry.setUrlList(enabledUrls);
        Gson gson = new GsonBuilder().create();
        // Example: keys K1 and K2 give {"Vendor":"jstream","UrlList":["K1","K2"]}, with the field
        // names taken from the SerializedName annotations.
        String json = gson.toJson(entry);
        return json;
    }

    protected HashMap<String, String> hasFullToken() {
        return null;
    }

    private class CdnUrlEntry {

        @SerializedName("Vendor")
        String vendor;
        @SerializedName("UrlList")
        List<String> urlList;

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }
        public void setUrlList(List<String> urlList) {this.urlList = urlList;}

    }

}
