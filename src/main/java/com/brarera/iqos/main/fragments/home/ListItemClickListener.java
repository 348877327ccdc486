/*
 * Click listener holding a presenter, a container view group and a list; each click hands them,
 * with the clicked view, to HomePresenter.onListItemClick, which handles the click.
 */
package com.brarera.iqos.main.fragments.home;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ListItemClickListener implements View.OnClickListener {

    private final HomePresenter presenter;

    private final ViewGroup container;

    private final List items;

    private ListItemClickListener(HomePresenter presenter, ViewGroup container, List items) {
        this.presenter = presenter;
        this.container = container;
        this.items = items;
    }

    public static View.OnClickListener create(HomePresenter presenter, ViewGroup container, List items) {
        return new ListItemClickListener(presenter, container, items);
    }

    @Override public void onClick(View v) {
        HomePresenter.onListItemClick(presenter, container, items, v);
    }
}
