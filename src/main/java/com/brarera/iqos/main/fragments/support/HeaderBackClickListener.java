/*
 * Click listener for the back button in the support-category list header. Each click calls
 * handleBackPress on the presenter it was built with. Instances come only from the static create
 * factory.
 */
package com.brarera.iqos.main.fragments.support;

import android.view.View;

final class HeaderBackClickListener implements View.OnClickListener {

    private final SupportCategoryPresenter presenter;

    private HeaderBackClickListener(SupportCategoryPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(SupportCategoryPresenter presenter) {
        return new HeaderBackClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.handleBackPress();
    }
}
