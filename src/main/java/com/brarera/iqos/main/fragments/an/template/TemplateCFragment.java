/*
 * Template tile "C" that inflates the tempate_c layout and finds its views. It reports TEMPLATE_C
 * as both tile id and default section. Its onVisible does nothing.
 */
package com.brarera.iqos.main.fragments.an.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class TemplateCFragment extends BaseTemplateFragment {

    @SuppressWarnings("unused")
    protected TemplateCFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public TemplateCFragment(Activity activity, ViewGroup container, Bundle b) {
        super(activity, container, b);
    }


    @Override
    public void onVisible() {
    }


    @Override
    public String getTileId() {
        return "TEMPLATE_C";
    }

    @Override
    protected String getDefaultSection() {
        return "TEMPLATE_C";
    }


    @Override
    protected View createView() {
        // Inflates a fresh view on each call and re-runs findViews, replacing rootView and every
        // found child view.
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_c, container, false);

        findViews();
        return rootView;
    }


}
