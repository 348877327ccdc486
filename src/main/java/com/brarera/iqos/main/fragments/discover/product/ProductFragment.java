/*
 * Products screen that inflates one layout holding a parallax recycler list, keeps and reuses it,
 * and exposes it through getProductList. refresh and the lifecycle callbacks go to a presenter
 * built with the fragment as its view, and view-created is forwarded only after the layout exists.
 */
package com.brarera.iqos.main.fragments.discover.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Product Fragment.
 */
public class ProductFragment extends ListSelectFragment implements ProductView
{
    private View rootView;
    private ParallaxRecyclerView productList;
    private ProductPresenter presenter = new ProductPresenterImpl(this);

    public ProductFragment()
    {
        // The "onScreen" flag is stored in the arguments here in the constructor, before the
        // fragment is added, where setArguments is allowed.
        this.screenName = "DISCOVER_PRODUCTS";
        Bundle bundle = new Bundle();
        bundle.putBoolean("onScreen", true);
        setArguments(bundle);
    }

    @Override
    public void refresh()
    {
        // If the presenter has no adapter yet, it only records the refresh; otherwise the footer
        // is shown at once.
        presenter.refreshList();
    }

    @Override
    public ParallaxRecyclerView getProductList()
    {
        return productList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated only once, so later calls return the same root and the same list.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.product, container, false);
            productList = (ParallaxRecyclerView) rootView.findViewById(R.id.product_list);
        }
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already run, so the presenter gets a non-null list from getProductList.
        presenter.viewCreated();
    }
}
