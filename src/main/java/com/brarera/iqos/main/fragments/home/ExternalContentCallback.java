/*
 * First stage of home content loading. It reads the URL and timestamp of externally assigned
 * content from the response, reuses the stored content ids or downloads them again, and parses the
 * Items of the first array entry into ContentSummary objects limited by date and days. Whatever
 * that yields, including null after a JSON error, goes into an EnrichContentIdsRequest whose
 * result is handled by a ContentCallback built on this instance, so the presenter, date, days and
 * tags reach the second stage.
 */
package com.brarera.iqos.main.fragments.home;

import android.util.Log;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.p.content.EnrichContentIdsRequest;
import com.brarera.iqos.main.fragments.content.ContentFilter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExternalContentCallback extends HomePresenter.BaseResponseCallback {

    final HomePresenter presenter;

    final Date date;

    final int days;

    final List tags;

    ExternalContentCallback(HomePresenter presenter, Date date, int days, List tags) {
        presenter.super();
        this.presenter = presenter;
        this.date = date;
        this.days = days;
        this.tags = tags;
    }

    @Override public void onSuccess(String response, int code) {
        List items = null;
        try {
            JSONObject json = JSONObjectInstrumentation.init(response);
            // getString throws JSONException when the key is missing, which jumps to the catch
            // with items still null.
            String externalUrl = json.getString("ExternalAssignedContentUrl");
            if (externalUrl != null && !externalUrl.isEmpty()) {
                long modifyTime = json.getLong("LastUpdateTimestampOfExternalAssignedContent");
                EncryptedDataManager manager;
                long cacheModifyTime = AppPreferences.getInstance().getLastContentIdModifyTime();
                String data;
                // Stored ids are reused while the server timestamp is unchanged
                if (cacheModifyTime == modifyTime) {
                    manager = EncryptedDataManager.getInstance();
                    data = manager.getUserAssignedContentIds();
                } else {
                    manager = EncryptedDataManager.getInstance();
                    data = manager.downloadUserAssignedContentIds(externalUrl);
                    if (data != null) {
                        // The timestamp is saved only after a download returns data, so a failed
                        // download is tried again on the next response.
                        AppPreferences.getInstance().setLastContentIdModifyTime(modifyTime);
                    }
                }
                JSONArray array = JSONArrayInstrumentation.init(data);
                // An empty array makes get(0) throw JSONException, and a first element for which
                // castOrNull returns null leaves rawItems null; either way items stays null.
                JSONObject object = JsonUtils.castOrNull(array.get(0), JSONObject.class);
                String rawItems = object != null ? object.getString("Items") : null;
                if (rawItems != null) {
                    Type listType = new ExternalItemsTypeToken(this).getType();
                    Gson gson = new Gson();
                    items = (List) (!(gson instanceof Gson)
                            ? gson.fromJson(rawItems, listType)
                            : GsonInstrumentation.fromJson(gson, rawItems, listType));
                    items = ContentFilter.filterByDays(items, date, days);
                }
            }
        } catch (JSONException e) {
            // Concatenation turns a null message into the text null before logging.
            Log.e(HomePresenter.TAG, "" + e.getMessage(), e);
            items = null;
        }
        // Runs on every path, so the second stage always starts, even when items is null.
        new EnrichContentIdsRequest(new ContentCallback(this), presenter.getActivity(), days, date, tags, items).execute();
    }
}
