/*
 * Shows a fixed screen with the same rrp_about layout as RrpAboutFragment, inflated without
 * attaching it to the container, under the screenName RRP_USER_MANUAL that RrpUserManualFragment
 * also uses.
 */
package com.brarera.iqos.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class RrpUserManualAltFragment extends BaseFragment {

    public RrpUserManualAltFragment() {
        super();
        screenName = "RRP_USER_MANUAL";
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
