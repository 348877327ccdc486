/*
 * Gives the presenter the screen's product list and tab bar, which the fragment creates in
 * onCreateView.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import android.support.design.widget.TabLayout;

import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;

public interface ProductDetailView extends ScreenView {

    ParallaxRecyclerView getProductList();

    TabLayout getTabLayout();

}
