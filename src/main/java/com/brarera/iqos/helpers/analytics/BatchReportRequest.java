/*
 * Builds a single request that sends a JSON array of report entries to the address held in the
 * VIDEO_REPORT_URL setting. The array travels as the "data" URL parameter, so the request uses GET
 * with no body and empty headers. The system http.agent property is passed as the User-Agent extra
 * parameter.
 */
package com.brarera.iqos.helpers.analytics;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class BatchReportRequest extends WebServiceRequest {
    /**
     * Read only when URL parameters are built; it may be null, and then no parameters are sent at
     * all.
     */
    private JSONArray payload;

    /**
     * The report address is the setting VIDEO_REPORT_URL.
     */
    public BatchReportRequest(JSONArray payload, ResponseCallback callback, Context context) {
        super(buildConfig((String) ConfigurationManager2.getInstance().getConfigValue("VIDEO_REPORT_URL")), callback, context);
        this.payload = payload;
    }

    private static RequestConfig buildConfig(String url) {
        return new RequestConfig.Builder()
                .setFullUrl(url)
                .setMethod(HttpMethod.GET)
                .setTimeout(7_500)
                .build();
    }

    @Override
    protected Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    protected Object buildBody() {
        return null;
    }

    @Override
    protected Map<String, String> getUrlParams() {
        if (null == payload) {
            return null;
        }

        Map<String, String> params = new HashMap<>();

        // JSONArray.toString gives compact JSON text, so the whole array becomes the one value of
        // the "data" key.
        params.put("data", payload.toString());

        return params;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();

        params.put("User-Agent", System.getProperty("http.agent"));

        return params;
    }
}
