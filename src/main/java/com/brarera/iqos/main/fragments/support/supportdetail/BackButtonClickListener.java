/*
 * Click listener for the detail screen's back button. Each click goes to the fragment presenter's
 * onBackPressed, which in SupportDetailPresenter calls the base handleBackPress.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {

    private final SupportDetailFragment fragment;

    private BackButtonClickListener(SupportDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SupportDetailFragment fragment) {
        return new BackButtonClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onBackPressed();
    }
}
