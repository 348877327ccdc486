/*
 * Click listener that forwards the clicked view and its captured fragment to
 * HomeFragment.onPrimaryClick, keeping the handling in the fragment.
 */
package com.brarera.iqos.main.fragments.home;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {

    private final HomeFragment fragment;

    private PrimaryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HomeFragment fragment) {
        return new PrimaryClickListener(fragment);
    }

    @Override public void onClick(View v) {
        HomeFragment.onPrimaryClick(fragment, v);
    }
}
