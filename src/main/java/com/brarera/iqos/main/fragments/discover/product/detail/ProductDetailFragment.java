/*
 * Hosts the product detail screen. It inflates a layout holding a product list and a tab bar, and
 * hands both to the presenter through ProductDetailView. Refresh, pause, resume and back clicks
 * are forwarded to that presenter, which does the view setup and data loading.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;
import com.brarera.store.PMIAPPM04624.R;

public class ProductDetailFragment extends ListSelectFragment implements ProductDetailView {

    /**
     * Package-visible so BackClickListener can call onBackClicked; the presenter receives this
     * fragment as its screen.
     */
    ProductDetailPresenter presenter = new ProductDetailPresenterImpl(this);
    private View rootView;
    private ParallaxRecyclerView productList;
    private TabLayout tabLayout;

    public ProductDetailFragment() {
        super();
        this.screenName = "DISCOVER_DETAIL";
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public ParallaxRecyclerView getProductList() {
        return productList;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the view lookups, the back
        // listener and presenter.setupViews run once per fragment instance rather than each time
        // the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.discover_product_detail, container, false);
            productList = (ParallaxRecyclerView) rootView.findViewById(R.id.product_list);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

            (rootView.findViewById(R.id.back_button)).setOnClickListener(BackClickListener.create(this));

            // Setup screen
            presenter.setupViews();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

}
