/*
 * Posts a list of content summaries as a JSON array to the "v2/EnrichAssignedContentIds" content
 * path. The request is scoped by a start date, a day count and a tag string, all sent as URL
 * parameters. The constructor stores these inputs and joins the tag list once up front. The two
 * overridden hooks turn them into the query map and the body when the base request asks for them.
 */
package com.brarera.iqos.helpers.p.content;

import android.content.Context;

import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.google.gson.Gson;
import com.brarera.iqos.data.content.ContentSummary;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EnrichContentIdsRequest extends ApiRequest {

    private final int days;
    private final Date date;
    private final String tags;
    List<ContentSummary> contentItems;

    public EnrichContentIdsRequest(ResponseCallback callback, Context context, int days, Date date, List<String> tags, List<ContentSummary> contentItems) {
        super(createRequest(), callback, context);
        this.days = days;
        this.date = date;
        // The tags are joined with ", " here, so a list of "a" and "b" is kept and later sent as
        // the single string "a, b".
        this.tags = JsonUtils.join(", ", tags);
        this.contentItems = contentItems;
    }

    private static RequestConfig createRequest() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.CONTENT)
                .setRequiresAuth(true)
                .setPath("v2/EnrichAssignedContentIds")
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state;
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Map<String, String> paramsMap = new HashMap<>();
        // A null date falls back to the device's current date at the moment the parameters are
        // built, not when the request was constructed.
        if (date != null) {
            paramsMap.put("Date", simpleDateFormat.format(date));
        } else {
            paramsMap.put("Date", simpleDateFormat.format(new Date()));
        }
        // At least one day is always requested
        paramsMap.put("DaysCount", Integer.toString(Math.max(1, days)));
        // When tags is null the key is left out entirely; note that this key is lowercase, unlike
        // "Date" and "DaysCount".
        if (tags != null) {
            paramsMap.put("tags", tags);
        }

        return paramsMap;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    protected Object buildBody() {
        // A null list gives a null body, while an empty list serializes to "[]".
        String content = null;
        if (contentItems != null) {
            Gson gson = new Gson();
            content = gson.toJson(contentItems);
        }

        return content;
    }
}
