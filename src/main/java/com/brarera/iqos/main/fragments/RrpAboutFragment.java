/*
 * Shows a fixed screen by inflating the rrp_about layout without attaching it to the container;
 * the constructor sets the inherited screenName to RRP_ABOUT.
 */
package com.brarera.iqos.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class RrpAboutFragment extends BaseFragment {

    public RrpAboutFragment() {
        super();
        screenName = "RRP_ABOUT";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rrp_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only calls the superclass, so any view setup comes from BaseFragment alone.
        super.onViewCreated(view, savedInstanceState);
    }
}
