/*
 * Click listener that passes the clicked view and its captured fragment to
 * HomeFragment.onBannerClick, and holds no state beyond that fragment.
 */
package com.brarera.iqos.main.fragments.home;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {

    private final HomeFragment fragment;

    private BannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HomeFragment fragment) {
        return new BannerClickListener(fragment);
    }

    @Override public void onClick(View view) {
        HomeFragment.onBannerClick(fragment, view);
    }
}
