/*
 * Shows a fixed screen by inflating the rrp_about14 layout without attaching it to the container;
 * the constructor sets the inherited screenName to RRP_HOW_TO.
 */
package com.brarera.iqos.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class RrpHowToFragment extends BaseFragment {

    public RrpHowToFragment() {
        super();
        screenName = "RRP_HOW_TO";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rrp_about14, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only calls the superclass, so any view setup comes from BaseFragment alone.
        super.onViewCreated(view, savedInstanceState);
    }
}
