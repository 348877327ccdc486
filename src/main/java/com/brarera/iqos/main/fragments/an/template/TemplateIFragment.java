/*
 * Template tile "I" that inflates tempate_i and finds its views. TEMPLATE_I serves as tile id and
 * default section, and onVisible does nothing.
 */
package com.brarera.iqos.main.fragments.an.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class TemplateIFragment extends BaseTemplateFragment {

    @SuppressWarnings("unused")
    protected TemplateIFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public TemplateIFragment(Activity activity, ViewGroup container, Bundle b) {
        super(activity, container, b);
    }


    @Override
    public void onVisible() {
    }

    @Override
    public String getTileId() {
        return "TEMPLATE_I";
    }


    @Override
    protected String getDefaultSection() {
        return "TEMPLATE_I";
    }


    @Override
    protected View createView() {
        // A new tree is inflated on every call and findViews rebinds all child view fields to it.
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_i, container, false);
        findViews();
        return rootView;
    }

}
