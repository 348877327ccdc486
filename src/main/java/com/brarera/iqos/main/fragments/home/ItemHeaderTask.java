/*
 * Runnable that binds the header of a content view holder through
 * HomeFragment.ContentAdapter.bindHeader, so the binding can be posted rather than run inline.
 */
package com.brarera.iqos.main.fragments.home;

final class ItemHeaderTask implements Runnable {

    private final HomeFragment.ContentViewHolder holder;

    private ItemHeaderTask(HomeFragment.ContentViewHolder holder) {
        this.holder = holder;
    }

    public static Runnable create(HomeFragment.ContentViewHolder holder) {
        return new ItemHeaderTask(holder);
    }

    @Override public void run() {
        HomeFragment.ContentAdapter.bindHeader(holder);
    }
}
