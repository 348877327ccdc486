/*
 * View contract for the products screen, giving presenters its parameters and the parallax
 * recycler list that shows the products.
 */
package com.brarera.iqos.main.fragments.discover.product;

import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;

import java.util.HashMap;

public interface ProductView extends ScreenView
{
    @Override
    HashMap<String, String> getParams();

    ParallaxRecyclerView getProductList();
}
