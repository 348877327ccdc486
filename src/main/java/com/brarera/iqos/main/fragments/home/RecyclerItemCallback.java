/*
 * Drag listener for the home RecyclerView: every item move, with its view holder and the from and
 * to positions, goes to HomePresenter.onItemMoved along with the presenter and recycler view
 * captured at creation. The class keeps no other state.
 */
package com.brarera.iqos.main.fragments.home;

import android.support.v7.widget.RecyclerView;

import com.brarera.iqos.views.drag.DragViewHolder;
import com.brarera.iqos.views.drag.OnItemMoveListener;

final class RecyclerItemCallback implements OnItemMoveListener {

    private final HomePresenter presenter;

    private final RecyclerView recyclerView;

    private RecyclerItemCallback(HomePresenter presenter, RecyclerView recyclerView) {
        this.presenter = presenter;
        this.recyclerView = recyclerView;
    }

    public static OnItemMoveListener create(HomePresenter presenter, RecyclerView recyclerView) {
        return new RecyclerItemCallback(presenter, recyclerView);
    }

    @Override public void onItemMoved(DragViewHolder viewHolder, int fromPosition, int toPosition) {
        HomePresenter.onItemMoved(presenter, recyclerView, viewHolder, fromPosition, toPosition);
    }
}
