/*
 * A product marketing screen that inflates its layout inside the list-selection base fragment and
 * reports itself under the screen name "RRP_PRODUCT_MARKETING".
 */
package com.brarera.iqos.main.fragments.marketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

public class MarketingFragment extends ListSelectFragment implements MarketingView {

    private volatile boolean pendingLoad = false;

    /**
     * The presenter is built as a field, when the fragment is constructed, and gets this fragment
     * as its view.
     */
    MarketingPresenter presenter = new MarketingPresenterImpl(this);

    public MarketingFragment() {
        // The base class uses this name to identify the screen.
        screenName = "RRP_PRODUCT_MARKETING";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rrp_product_marketing, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
