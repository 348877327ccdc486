/*
 * Actions the product detail fragment forwards to its presenter: lifecycle, initial view setup,
 * back clicks and refresh.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import com.brarera.iqos.screens.ScreenPresenter;

public interface ProductDetailPresenter extends ScreenPresenter {

    void onResume();

    void onPause();

    void setupViews();

    void onBackClicked();

    void refresh();

}
