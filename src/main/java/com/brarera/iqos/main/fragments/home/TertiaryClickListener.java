/*
 * Click listener that forwards the clicked view and its captured fragment to
 * HomeFragment.onTertiaryClick, keeping the handling in the fragment.
 */
package com.brarera.iqos.main.fragments.home;

import android.view.View;

final class TertiaryClickListener implements View.OnClickListener {

    private final HomeFragment fragment;

    private TertiaryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HomeFragment fragment) {
        return new TertiaryClickListener(fragment);
    }

    @Override public void onClick(View v) {
        HomeFragment.onTertiaryClick(fragment, v);
    }
}
