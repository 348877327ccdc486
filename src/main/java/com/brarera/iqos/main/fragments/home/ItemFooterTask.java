/*
 * Runnable that binds the footer of a content view holder through
 * HomeFragment.ContentAdapter.bindFooter, so the binding can be posted rather than run inline.
 */
package com.brarera.iqos.main.fragments.home;

final class ItemFooterTask implements Runnable {

    private final HomeFragment.ContentViewHolder holder;

    private ItemFooterTask(HomeFragment.ContentViewHolder holder) {
        this.holder = holder;
    }

    public static Runnable create(HomeFragment.ContentViewHolder holder) {
        return new ItemFooterTask(holder);
    }

    @Override public void run() {
        HomeFragment.ContentAdapter.bindFooter(holder);
    }
}
