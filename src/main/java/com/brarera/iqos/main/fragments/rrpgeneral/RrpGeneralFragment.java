/*
 * Static content screen with the screen name RRP_GENERAL that only inflates rrp_general_content,
 * with no presenter or listeners.
 */
package com.brarera.iqos.main.fragments.rrpgeneral;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class RrpGeneralFragment extends BaseFragment {
    public RrpGeneralFragment() {
        screenName = "RRP_GENERAL";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager, not the inflater, adds the view to
        // parent.
        return inflater.inflate(R.layout.rrp_general_content, parent, false);
    }
}
