/*
 * Fetches a subtitle list with a GET on a full URL built from the video's host, a photo id and a
 * token, instead of a category endpoint. It sets neither the auth nor the cache flag, so
 * ApiRequest never starts a token refresh and adds no Authorization header.
 */
package com.brarera.iqos.helpers.request;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

public class SubtitleRequest extends ApiRequest {

    public SubtitleRequest(String hostUrl, String photoId, String token,
                           ResponseCallback callback, Context ctx) {
        super(buildSubtitleConfig(hostUrl, photoId, token), callback, ctx);
    }

    /**
     * hostUrl is the scheme and host of the video itself, e.g. "https://abc.host.com".
     */
    private static RequestConfig buildSubtitleConfig(String hostUrl, String photoId, String token) {

        final String subtitleUrl = hostUrl + "/api/photo/subtitle/list?photo_id=" + photoId + "&token=" + token + "&format=json&raw";

        // The timeout is 7500 ms; no redirect or verbose settings are applied.
        return new RequestConfig.Builder().setFullUrl(subtitleUrl).setMethod(WebServiceRequest.HttpMethod.GET)
                .setTimeout(7500).build();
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
}
