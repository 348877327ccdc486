/*
 * Hosts the history page: it inflates the layout, hands the found views to HistoryPresenter once
 * the view exists, and asks it to reload on refresh or when the page becomes visible.
 * releasePresenter ends that link; after it, refresh does nothing and getPresenter returns null.
 */
package com.brarera.iqos.main.fragments.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.screens.ScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

/**
 * History page of the progress screen: one row per day of the consumption surveys sent in the
 * last days, or the configured "no history" text.
 */
public class SmokeHistoryFragment extends BaseFragment implements HistoryView {

    private ConfigurableImageView backgroundView;
    private LinearLayout historyList;
    private ConfigurableTextView noHistoryText;
    /**
     * Not final, because releasePresenter sets it to null; refresh tests it before use.
     */
    HistoryPresenter presenter = new HistoryPresenter(this);

    public SmokeHistoryFragment() {
        screenName = "HEAT_STICK_TRACKER_HISTORY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smoke_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backgroundView = (ConfigurableImageView) view.findViewById(R.id.background);
        historyList = (LinearLayout) view.findViewById(R.id.history_list);
        noHistoryText = (ConfigurableTextView) view.findViewById(R.id.no_history_text);
        // Runs after the three fields are assigned, because the presenter reads them through the
        // getters and starts the first load.
        presenter.onViewCreated();
    }

    @Override
    public void refresh() {
        // Skips the reload while there is no view, as before onViewCreated or after the view is
        // destroyed; the first load comes from onViewCreated instead.
        if (presenter != null && getView() != null) {
            presenter.loadHistory();
        }
    }

    /**
     * The page is reloaded each time it comes on screen, so counts sent on the today page show.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            refresh();
        }
    }

    /**
     * Drops the presenter, so a history answer arriving after the page is gone is ignored.
     */
    public void releasePresenter() {
        if (presenter != null) {
            // release marks the presenter so its pending answer is ignored. Setting the field to
            // null then keeps later refreshes from starting new requests.
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public ScreenPresenter getPresenter() {
        return presenter;
    }

    @Override
    public ConfigurableImageView getBackgroundView() {
        return backgroundView;
    }

    @Override
    public LinearLayout getHistoryList() {
        return historyList;
    }

    @Override
    public ConfigurableTextView getNoHistoryText() {
        return noHistoryText;
    }
}
