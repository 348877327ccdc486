/*
 * Runnable that carries a presenter, a RecyclerView adapter and a list until it runs, then calls
 * HomePresenter.refreshList with them. The list is held by reference, so changes made to that same
 * list before the task runs are seen.
 */
package com.brarera.iqos.main.fragments.home;

import android.support.v7.widget.RecyclerView;

import java.util.List;

final class ListRefreshTask implements Runnable {

    private final HomePresenter presenter;

    private final RecyclerView.Adapter adapter;

    private final List items;

    private ListRefreshTask(HomePresenter presenter, RecyclerView.Adapter adapter, List items) {
        this.presenter = presenter;
        this.adapter = adapter;
        this.items = items;
    }

    public static Runnable create(HomePresenter presenter, RecyclerView.Adapter adapter, List items) {
        return new ListRefreshTask(presenter, adapter, items);
    }

    @Override public void run() {
        HomePresenter.refreshList(presenter, adapter, items);
    }
}
