/*
 * Ties the SwipeRefreshLayout with id refresh inside rootView to DataSyncManager syncs limited to
 * the given content types. setupRefresh starts a sync at once with the spinner showing and also
 * installs the swipe listener. attachRefreshListener installs only the listener, and
 * disableRefresh turns off the gesture. Each sync gets a new RefreshCallback, which hides the
 * spinner on success, failure or error. Every method does nothing if the layout is not in the view
 * tree.
 */
package com.brarera.iqos.main;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.obdefen.support.webservices.ResponseCallback;
import com.brarera.iqos.helpers.datamanager.ContentWhiteList;
import com.brarera.iqos.helpers.datamanager.DataSyncManager;
import com.brarera.store.PMIAPPM04624.R;

public class PullToRefreshHelper {

    /**
     * The varargs array goes unchanged to each DataSyncManager; it is empty when no filters are
     * passed.
     */
    ContentWhiteList.ContentType[] filters;
    View rootView;

    public PullToRefreshHelper(View rootView, ContentWhiteList.ContentType... filters) {
        this.rootView = rootView;
        this.filters = filters;
    }

    public void setupRefresh() {
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        if (refreshLayout != null) {
            // post runs this later on the UI thread, so the spinner is switched on from that
            // thread.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    // Uses the application context, so the sync does not depend on the Activity
                    // behind rootView.
                    new DataSyncManager(rootView.getContext().getApplicationContext(), filters).syncWith(new RefreshCallback(refreshLayout));
                }
            });
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe already shows the spinner by itself, so only the sync is started
                    // here.
                    new DataSyncManager(rootView.getContext().getApplicationContext(), filters).syncWith(new RefreshCallback(refreshLayout));
                }
            });
        }
    }

    public void attachRefreshListener() {
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        if(refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Same sync as a swipe in setupRefresh, but nothing starts until the user
                    // pulls.
                    new DataSyncManager(rootView.getContext().getApplicationContext(), filters).syncWith(new RefreshCallback(refreshLayout));
                }
            });
        }
    }

    public void disableRefresh() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        if(refreshLayout != null) {
            // Stops the pull gesture; a refresh that is already running still ends through its
            // callback.
            refreshLayout.setEnabled(false);
        }
    }

    private class RefreshCallback implements ResponseCallback {
        private SwipeRefreshLayout refreshLayout;

        public RefreshCallback(SwipeRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
        }

        private void stopRefreshing() {
            // Requires rootView to have been inflated with an Activity as its context, because the
            // cast would fail for any other Context.
            Activity activity = (Activity) rootView.getContext();
            if (activity != null) {
                // The sync may report back off the UI thread, so the spinner is hidden through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        }

        @Override
        public void onError(Exception exception) {
            stopRefreshing();
        }

        @Override
        public void onSuccess(String result, int statusCode) {
            stopRefreshing();
        }

        @Override
        public void onFailure(String error, int statusCode) {
            stopRefreshing();
        }
    }
}
