/*
 * Deferred call to HomePresenter.updateAdapter with a presenter, a RecyclerView adapter and a list
 * that are fixed at creation. The static method does the work; this class only carries the three
 * arguments until the Runnable is posted and run.
 */
package com.brarera.iqos.main.fragments.home;

import android.support.v7.widget.RecyclerView;

import java.util.List;

final class AdapterUpdateTask implements Runnable {

    private final HomePresenter presenter;

    private final RecyclerView.Adapter adapter;

    private final List items;

    private AdapterUpdateTask(HomePresenter presenter, RecyclerView.Adapter adapter, List items) {
        this.presenter = presenter;
        this.adapter = adapter;
        this.items = items;
    }

    public static Runnable create(HomePresenter presenter, RecyclerView.Adapter adapter, List items) {
        return new AdapterUpdateTask(presenter, adapter, items);
    }

    @Override public void run() {
        HomePresenter.updateAdapter(presenter, adapter, items);
    }
}
