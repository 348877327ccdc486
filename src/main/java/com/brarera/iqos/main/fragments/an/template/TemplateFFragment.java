/*
 * Template tile "F" that inflates tempate_f and finds its views. It names itself TEMPLATE_F for
 * tile id and default section, and ignores onVisible.
 */
package com.brarera.iqos.main.fragments.an.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class TemplateFFragment extends BaseTemplateFragment {

    @SuppressWarnings("unused")
    protected TemplateFFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public TemplateFFragment(Activity activity, ViewGroup container, Bundle b) {
        super(activity, container, b);
    }


    @Override
    public void onVisible() {
    }

    @Override
    public String getTileId() {
        return "TEMPLATE_F";
    }


    @Override
    protected String getDefaultSection() {
        return "TEMPLATE_F";
    }

    @Override
    protected View createView() {
        // Re-inflates on every call, so the view fields always point into the most recently
        // created tree.
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_f, container, false);
        findViews();
        return rootView;
    }

}
