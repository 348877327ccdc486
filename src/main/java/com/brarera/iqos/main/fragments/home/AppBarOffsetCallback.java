/*
 * Forwards each AppBarLayout offset change, with the layout and its vertical offset, to the static
 * HomeFragment.onAppBarOffsetChanged together with the fragment captured at creation, so the
 * handling stays in HomeFragment.
 */
package com.brarera.iqos.main.fragments.home;

import android.support.design.widget.AppBarLayout;

final class AppBarOffsetCallback implements AppBarLayout.OnOffsetChangedListener {

    private final HomeFragment fragment;

    private AppBarOffsetCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static AppBarLayout.OnOffsetChangedListener create(HomeFragment fragment) {
        return new AppBarOffsetCallback(fragment);
    }

    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        HomeFragment.onAppBarOffsetChanged(fragment, appBarLayout, verticalOffset);
    }
}
