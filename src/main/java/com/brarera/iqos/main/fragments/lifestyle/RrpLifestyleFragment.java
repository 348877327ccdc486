/*
 * Lifestyle selection screen built on ListSelectFragment. It inflates its own layout and creates
 * its presenter when the fragment is constructed, and leaves the other lifecycle behaviour to the
 * parent class.
 */
package com.brarera.iqos.main.fragments.lifestyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.store.PMIAPPM04624.R;

public class RrpLifestyleFragment extends ListSelectFragment implements RrpLifestyleView {

    private volatile boolean loaded = false;

    /**
     * Created with the fragment itself, so it exists before any lifecycle call.
     */
    RrpLifestylePresenter presenter = new RrpLifestylePresenterImpl(this);

    public RrpLifestyleFragment() {
        screenName = "RRP_LIFESTYLE";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //noinspection ConstantConditions
        return inflater.inflate(R.layout.rrp_lifestyle, container, false);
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
