/*
 * Template tile "A": inflates the tempate_a layout and finds its views, and on visibility moves
 * both secondary parallax layers. After layout it also sets the button's alpha from its screen
 * position and the icon's parallax bounds.
 */
package com.brarera.iqos.main.fragments.an.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public class TemplateAFragment extends BaseTemplateFragment {
    private static int instanceCount = 0;

    @SuppressWarnings("unused")
    protected TemplateAFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public TemplateAFragment(Activity activity, ViewGroup container, Bundle b) {
        super(activity, container, b);
    }


    @Override
    protected String getDefaultSection() {
        return "TEMPLATE_A";
    }

    @Override
    public void onVisible() {
        // Both secondary parallax views must exist in tempate_a, since they are used without null
        // checks.
        getParallax1().updateParallax();
        getParallax2().updateParallax();

        // A height of 0 means the view has not been laid out yet, so screen coordinates would not
        // be meaningful and the alpha step is skipped.
        if (rootView.getHeight() > 0) {
            int[] locationOnScreen = new int[2];
            getButton().getLocationOnScreen(locationOnScreen);
            int y = locationOnScreen[1];

            int[] iconDim = getIconImage().getParallaxBounds();
            if (iconDim != null) {
                int h = iconDim[2];
                int w = iconDim[3];

                // (h + w * 2) / 2 is integer division before widening; for example y 600, h 100, w
                // 50 gives 600 - 100 = 500 and an alpha of 500 / 255 ≈ 1.96.
                double iconCenter = (double) y - ((h + w * 2) / 2);
                float alphef = (float) (iconCenter / 255.0);
                getButton().setAlpha(alphef);
            }
        }
    }

    @Override
    public String getTileId() {
        return "TEMPLATE_A";
    }


    @Override
    protected View createView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_a, container, false);
        findViews();
        return rootView;
    }

}
