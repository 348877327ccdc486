/*
 * Second stage of home content loading: it parses the enriched response into ContentSummary items
 * and chooses the next step. A resolvable content URL starts a ConsumerContentInfoRequest;
 * otherwise the filtered, grouped list is applied or a reload is posted, and either way the
 * adapter is refreshed and the presenter's reload and loading flags are cleared.
 */
package com.brarera.iqos.main.fragments.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.p.content.ConsumerContentInfoRequest;

import java.lang.reflect.Type;
import java.util.List;

class ContentCallback extends HomePresenter.BaseResponseCallback {

    final ExternalContentCallback externalCallback;

    ContentCallback(ExternalContentCallback externalCallback) {
        // BaseResponseCallback is an inner class of HomePresenter, so its constructor needs the
        // enclosing presenter, taken here from the external callback.
        externalCallback.presenter.super();
        this.externalCallback = externalCallback;
    }

    @Override public void onSuccess(String response, int code) {
        super.onSuccess(response, code);
        Activity activity = externalCallback.presenter.getActivity();
        Type listType = new ContentTypeToken(this).getType();
        Gson gson = new Gson();
        // The list must be non-null, since the checks below call isEmpty and size on it.
        List items = (List) (!(gson instanceof Gson) ? gson.fromJson(response, listType) : GsonInstrumentation.fromJson(gson, response, listType));
        String contentUrl = externalCallback.presenter.resolveContentUrl(response, items);
        // Nothing shown yet: fall back to the raw response
        if (contentUrl == null && externalCallback.presenter.adapter.getContentItems().isEmpty() && !items.isEmpty()) {
            contentUrl = response;
        }
        if (activity != null && contentUrl != null) {
            new ConsumerContentInfoRequest(contentUrl, externalCallback.presenter.new ContentInfoCallback(response), activity).execute();
        } else if (items.size() != externalCallback.presenter.adapter.getContentItems().size() && activity != null) {
            items = EncryptedDataManager.getInstance().filterUserContent(items);
            if (items != null) {
                items = externalCallback.presenter.groupItems(items);
                externalCallback.presenter.applyItems(items);
            }
            externalCallback.presenter.getView().refreshAdapter();
            if (externalCallback.presenter.reloadRequested) {
                externalCallback.presenter.reloadRequested = false;
            }
            externalCallback.presenter.loadingContent = false;
        } else {
            // Counts match or there is no activity: another content load is posted to the main
            // thread, but only while a refresh view is set.
            if (externalCallback.presenter.refreshView != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable task = RefreshTask.create(externalCallback.presenter);
                handler.post(task);
            }
            externalCallback.presenter.getView().refreshAdapter();
            if (externalCallback.presenter.reloadRequested) {
                externalCallback.presenter.reloadRequested = false;
            }
            externalCallback.presenter.loadingContent = false;
        }
        // Stored only when contentUrl is null, so a pending info request leaves the last update
        // time unchanged.
        if (contentUrl == null) {
            AppPreferences.getInstance().setLastContentUpdateTime(System.currentTimeMillis());
        }
    }
}
