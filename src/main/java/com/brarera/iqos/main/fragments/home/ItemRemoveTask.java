/*
 * Deferred removal of one content item: it keeps the adapter, the position, the view holder and
 * the two maps map1 and map2, and passes them unchanged to ContentAdapter.removeItem when run.
 * Because they are captured at creation, the removal uses the values from that moment even if it
 * runs later.
 */
package com.brarera.iqos.main.fragments.home;

import java.util.Map;

final class ItemRemoveTask implements Runnable {

    private final HomeFragment.ContentAdapter adapter;

    private final int position;

    private final HomeFragment.ContentViewHolder holder;

    private final Map map1;

    private final Map map2;

    private ItemRemoveTask(HomeFragment.ContentAdapter adapter, int position, HomeFragment.ContentViewHolder holder, Map map1,
                           Map map2) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.map1 = map1;
        this.map2 = map2;
    }

    public static Runnable create(HomeFragment.ContentAdapter adapter, int position, HomeFragment.ContentViewHolder holder, Map map1, Map map2) {
        return new ItemRemoveTask(adapter, position, holder, map1, map2);
    }

    @Override public void run() {
        HomeFragment.ContentAdapter.removeItem(adapter, position, holder, map1, map2);
    }
}
