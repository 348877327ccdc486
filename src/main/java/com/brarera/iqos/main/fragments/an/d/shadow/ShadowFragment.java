/*
 * Builds the shadow template screen: createView inflates its layout and keeps the shadow view, and
 * setArguments creates a ShadowPresenter that colors that view. onVisible refreshes both parallax
 * layers and fades the button and shadow together by where the button sits relative to the icon's
 * parallax bounds.
 */
package com.brarera.iqos.main.fragments.an.d.shadow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.an.template.BaseTemplateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class ShadowFragment extends BaseTemplateFragment implements ShadowView
{
    private ShadowPresenter shadowPresenter;
    private View shadowView;

    protected ShadowFragment(Activity activity, ViewGroup parent)
    {
        super(activity, parent);
    }

    public ShadowFragment(Activity activity, ViewGroup container, Bundle arguments)
    {
        super(activity, container, arguments);
    }

    @Override
    protected View createView()
    {
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_b, container, false);
        findViews();
        shadowView = rootView.findViewById(R.id.shadow);
        return rootView;
    }

    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        shadowPresenter = new ShadowPresenter(this);
        shadowPresenter.populate();
    }

    @Override
    protected String getDefaultSection()
    {
        return "TEMPLATE_B";
    }

    @Override
    public String getTileId()
    {
        return "TEMPLATE_B";
    }

    @Override
    public void onVisible()
    {
        getParallax1().updateParallax();
        getParallax2().updateParallax();
        // Skipped before layout, while the root view still has no height and positions would be
        // meaningless.
        if (rootView.getHeight() > 0)
        {
            int[] location = {0, 0};
            getButton().getLocationOnScreen(location);
            int[] iconLocation = getIconImage().getParallaxBounds();
            if (iconLocation != null)
            {
                int top = iconLocation[2];
                int bottom = iconLocation[3];
                // Button bottom over the midpoint of entries 2 and 3 of the icon bounds, minus
                // one: a button at 900 and 100 high with bounds 300 and 700 gives 1000 / 500 - 1 =
                // 1.
                float alpha = (float) (((double) location[1] + getButton().getHeight()) / (((double) bottom + top) / 2d)) - 1f;
                // Squaring keeps alpha non-negative and fades faster near zero: a ratio of 0.5
                // gives 0.25.
                getButton().setAlpha(alpha * alpha);
                shadowView.setAlpha(alpha * alpha);
            }
        }
    }

    @Override
    public View getShadowView()
    {
        return shadowView;
    }
}
