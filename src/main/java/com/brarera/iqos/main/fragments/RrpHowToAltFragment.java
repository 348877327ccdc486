/*
 * Shows a fixed screen with the same rrp_about layout as RrpAboutFragment, inflated without
 * attaching it to the container, under the screenName RRP_HOW_TO that RrpHowToFragment also uses.
 */
package com.brarera.iqos.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class RrpHowToAltFragment extends BaseFragment {

    public RrpHowToAltFragment() {
        super();
        screenName = "RRP_HOW_TO";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rrp_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only calls the superclass, so view setup comes from BaseFragment.
        super.onViewCreated(view, savedInstanceState);
    }
}
