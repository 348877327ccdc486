/*
 * Tile that displays the unseen notification count. createView inflates the counter layout and
 * keeps its text view. Each setArguments call then has the presenter copy the counter string from
 * the new bundle into that view, so passing new arguments refreshes the count.
 */
package com.brarera.iqos.main.fragments.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

public class UnseenCounterView extends BaseTile implements UnseenCounterContract {
    private UnseenCounterPresenter presenter = new UnseenCounterPresenterImpl(this);

    private ConfigurableTextView counterView;

    public UnseenCounterView(Activity a, ViewGroup container) {
        super(a, container);
    }

    public UnseenCounterView(Activity a, ViewGroup container, Bundle bundle) {
        super(a, container, bundle);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected String getDefaultSection() {
        return "UNSEEN_NOTIFICATION";
    }

    @Override
    public String getTileId() {
        return "UNSEEN_NOTIFICATION";
    }

    @Override
    protected View createView() {
        // With a null activity there is nothing to inflate with, so null is returned.
        if (activity != null) {
            View view = activity.getLayoutInflater().inflate(R.layout.unseen_notification_data, container, false);
            counterView = (ConfigurableTextView) view.findViewById(R.id.notification_counter);
            return view;
        }
        return null;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Runs after super so that getArguments already returns the new bundle when the presenter
        // reads it.
        presenter.bindCounter();
    }

    @Override
    public ConfigurableTextView getCounterView() {
        return counterView;
    }

    @Override
    public void postRunnable(final Runnable runnable) {
    }
}
