/*
 * Tile listener bound to a presenter and its RecyclerView. A removed tile's position goes straight
 * to the adapter's acceptPosition, while a replaced tile is handled by an ItemUpdateTask run on
 * the UI thread.
 */
package com.brarera.iqos.main.fragments.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.Map;

class FragmentCallback implements HomeFragment.TileListener {

    final HomePresenter presenter;

    final RecyclerView recyclerView;

    FragmentCallback(HomePresenter presenter, RecyclerView recyclerView) {
        this.presenter = presenter;
        this.recyclerView = recyclerView;
    }

    @Override public void onTileRemoved(int position) {
        presenter.adapter.acceptPosition(position);
    }

    @Override public void onTileReplaced(int position, Map item) {
        Activity activity = presenter.getActivity();
        // Without an activity the replacement is dropped.
        if (activity != null) {
            Runnable task = ItemUpdateTask.create(this, item, position, recyclerView, activity);
            activity.runOnUiThread(task);
        }
    }
}
