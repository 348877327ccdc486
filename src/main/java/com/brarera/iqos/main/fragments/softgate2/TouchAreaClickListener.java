/*
 * Click listener that forwards each click, together with the clicked view, to the static
 * onTouchArea method of the SoftGateFailureFragment it was created for. Instances come only from
 * create, because the constructor is private.
 */
package com.brarera.iqos.main.fragments.softgate2;

import android.view.View;

final class TouchAreaClickListener implements View.OnClickListener {

    private final SoftGateFailureFragment fragment;

    private TouchAreaClickListener(SoftGateFailureFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SoftGateFailureFragment fragment) {
        return new TouchAreaClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        SoftGateFailureFragment.onTouchArea(fragment, v);
    }
}
