/*
 * Long-click listener bound to a content adapter and the position it was created for; it forwards
 * to ContentAdapter.onItemLongClick and returns that result, which tells Android whether the long
 * click was consumed.
 */
package com.brarera.iqos.main.fragments.home;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    private final HomeFragment.ContentAdapter adapter;

    private final int position;

    private ItemLongClickListener(HomeFragment.ContentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnLongClickListener create(HomeFragment.ContentAdapter adapter, int position) {
        return new ItemLongClickListener(adapter, position);
    }

    @Override public boolean onLongClick(View view) {
        return HomeFragment.ContentAdapter.onItemLongClick(adapter, position, view);
    }
}
