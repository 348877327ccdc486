/*
 * Forwards a click on the product detail back button to the presenter's onBackClicked; create
 * takes the fragment itself, and the listener reads its package-visible presenter field.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final ProductDetailFragment fragment;

    private BackClickListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProductDetailFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onBackClicked();
    }

}
