/*
 * Sends an authenticated POST to the content endpoint's "ApproveContent" path, with the given
 * approval entity serialized to JSON as the body. The fixed request settings come from a static
 * builder that is passed to the superclass constructor. The entity is kept in a field and is only
 * read when the body is built.
 */
package com.brarera.iqos.helpers.p.content;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brarera.iqos.data.EntityApproval;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.Map;

import org.joda.time.DateTime;

public class ApproveContentRequest extends ApiRequest {
    private final EntityApproval content;

    public ApproveContentRequest(@NonNull EntityApproval content, ResponseCallback callback, Context context) {
        super(createRequest(), callback, context);
        this.content = content;
    }

    /**
     * This must be static because it is evaluated inside super(...), before any instance field of
     * this object is assigned.
     */
    private static RequestConfig createRequest() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.CONTENT)
                .setRequiresAuth(true)
                .setPath("ApproveContent")
                .setTimeout(7500)
                .build();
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
        // The Joda DateTime adapter is registered so that the entity's date fields are written the
        // way that adapter formats them, rather than by Gson reflecting over the DateTime object's
        // internal fields.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new GsonODataDateAdapter())
                .create();
        return gson.toJson(content);
    }
}
