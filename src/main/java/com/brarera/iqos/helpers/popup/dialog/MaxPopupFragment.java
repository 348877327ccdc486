/*
 * Popup built from a key and a max value stored in its arguments. onCreate reads both back after
 * NoAnimationPopupFragment's onCreate has already read the key. onCreateDialog skips the
 * superclass chain, so neither the animation removal nor enableCancel applies, and the dialog is
 * always non-cancelable.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

public class MaxPopupFragment extends NoAnimationPopupFragment {

    protected static final String ARG_MAX = "MAX";

    private int max;

    public static MaxPopupFragment newInstance(@NonNull String key, int max) {
        MaxPopupFragment fr = new MaxPopupFragment();
        Bundle b = new Bundle();
        b.putString(ARG_KEY, key);
        b.putInt(ARG_MAX, max);
        fr.setArguments(b);
        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if(b != null) {
            key = b.getString(ARG_KEY);
            // A missing entry reads as 0.
            max = b.getInt(ARG_MAX);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);

        return ConfigurationManager2.getInstance().createPopupDialog(getActivity(), getCancelListener(), getAttributes(), null, null);
    }
}
