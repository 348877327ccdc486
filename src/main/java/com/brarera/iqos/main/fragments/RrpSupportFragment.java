/*
 * Shows a fixed screen by inflating the rrp_about1 layout without attaching it to the container;
 * the constructor sets the inherited screenName to RRP_SUPPORT.
 */
package com.brarera.iqos.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class RrpSupportFragment extends BaseFragment {

    public RrpSupportFragment() {
        super();
        screenName = "RRP_SUPPORT";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rrp_about1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only calls the superclass, so any view setup comes from BaseFragment alone.
        super.onViewCreated(view, savedInstanceState);
    }
}
