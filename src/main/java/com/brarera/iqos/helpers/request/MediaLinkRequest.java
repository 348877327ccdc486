/*
 * Asks the media endpoint's "link" path for a media item with a GET, passing the GUID as the
 * MediaGuid URL parameter. The request is cache-enabled, so ApiRequest wants any unexpired token
 * and attaches it as Authorization.
 */
package com.brarera.iqos.helpers.request;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class MediaLinkRequest extends ApiRequest {

    private final String mediaGuid;

    public MediaLinkRequest(String guid, ResponseCallback callback, Context context) {
        // The GUID is stored as given; a null GUID becomes a null MediaGuid value.
        super(buildConfig(), callback, context);
        mediaGuid = guid;
    }

    @Override
    protected Map<String, String> getUrlParams() {
        final Map<String, String> base = new HashMap<>();

        base.put("MediaGuid", mediaGuid);

        return base;
    }

    @Override
    protected Map getExtraParams() {
        return buildExtraParams();
    }

    @Override
    protected Object buildBody() {
        return null;
    }

    private static RequestConfig buildConfig() {
        // Only the cache flag is set, so an anonymous unexpired token is enough to send without a
        // refresh. The timeout is 7500 ms.
        return new RequestConfig.Builder().setCategory(EndpointType.MEDIA).setPath("link")
                .setMethod(WebServiceRequest.HttpMethod.GET).setCacheEnabled(true)
                .setTimeout(7500).build();
    }

    /**
     * Extension point for subclasses; here it returns null, so no extra params are supplied.
     */
    protected HashMap<String, String> buildExtraParams() {
        return null;
    }
}
