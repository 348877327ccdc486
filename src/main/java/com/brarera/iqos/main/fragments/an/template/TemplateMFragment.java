/*
 * Template tile "M" that inflates tempate_m and finds its views, and reports TEMPLATE_M as tile id
 * and default section. On visibility it moves only the main parallax layer.
 */
package com.brarera.iqos.main.fragments.an.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class TemplateMFragment extends BaseTemplateFragment {

    @SuppressWarnings("unused")
    protected TemplateMFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public TemplateMFragment(Activity activity, ViewGroup container, Bundle b) {
        super(activity, container, b);
    }


    @Override
    public void onVisible() {
        // tempate_m must contain parallax_main, since getParallaxMain returns null otherwise and
        // this call has no null check.
        getParallaxMain().updateParallax();
    }

    @Override
    public String getTileId() {
        return "TEMPLATE_M";
    }


    @Override
    protected String getDefaultSection() {
        return "TEMPLATE_M";
    }


    @Override
    protected View createView() {
        // Every call inflates anew and reruns findViews, so the main parallax view updated in
        // onVisible belongs to the latest tree.
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_m, container, false);
        findViews();
        return rootView;
    }

}
