/*
 * Click listener that forwards the clicked view and its captured fragment to
 * HomeFragment.onSecondaryClick, keeping the handling in the fragment.
 */
package com.brarera.iqos.main.fragments.home;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {

    private final HomeFragment fragment;

    private SecondaryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HomeFragment fragment) {
        return new SecondaryClickListener(fragment);
    }

    @Override public void onClick(View v) {
        HomeFragment.onSecondaryClick(fragment, v);
    }
}
