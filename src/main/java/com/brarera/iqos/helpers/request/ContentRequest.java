/*
 * Fetches one content item with an authenticated GET on the content endpoint, using the item's
 * thumbnail as the path. The extra params carry an Accept value that puts the item's link ahead of
 * JSON. The request follows redirects and allows a long timeout.
 */
package com.brarera.iqos.helpers.request;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.AbstractEntity;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class ContentRequest extends ApiRequest {

    private final AbstractEntity contentItem;

    public ContentRequest(AbstractEntity contentItem, ResponseCallback callback, Context ctx) {
        // The config must be built from the thumbnail before the field is assigned, because super
        // runs first; contentItem must not be null.
        super(buildConfig(contentItem.getThumbnail()), callback, ctx);
        this.contentItem = contentItem;
    }

    @Override
    protected Map<String, String> getUrlParams() {
        return null;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        final HashMap<String, String> base = new HashMap<>();

        // A link of "x" gives the Accept value "x,application/json".
        base.put(ACCEPT_HEADER, contentItem.getLink() + "," + JSON_MEDIA_TYPE);

        return base;
    }

    @Override
    protected Object buildBody() {
        return null;
    }

    private static RequestConfig buildConfig(String name) {
        // The timeout of 180000 ms is three minutes. requiresAuth makes ApiRequest check for a
        // full token before dispatch.
        return new RequestConfig.Builder().setCategory(EndpointType.CONTENT).setPath(name)
                .setMethod(WebServiceRequest.HttpMethod.GET).setRequiresAuth(true)
                .setFollowRedirects(true).setVerbose(true).setTimeout(180000).build();
    }
}
