/*
 * Performs a plain GET on any full URL. It extends WebServiceRequest directly, so ApiRequest's
 * token checks and standard headers never apply. The timeout is three minutes, redirects are
 * followed, and the only header sent accepts gzip or deflate.
 */
package com.brarera.iqos.helpers.request;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class UrlRequest extends WebServiceRequest {

    public UrlRequest(String url, ResponseCallback callback, Context ctx) {
        super(buildConfig(url), callback, ctx);
    }

    @Override
    protected Map<String, String> getHeaders() {

        final Map<String, String> headers = new HashMap<>();

        // This is the only header: there is no Accept, locale, device or Authorization value.
        headers.put("Accept-Encoding", "gzip, deflate");

        return headers;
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
        return null;
    }

    private static RequestConfig buildConfig(String url) {
        return new RequestConfig.Builder().setFullUrl(url).setMethod(WebServiceRequest.HttpMethod.GET)
                .setFollowRedirects(true).setVerbose(true).setTimeout(180000).build();
    }
}
