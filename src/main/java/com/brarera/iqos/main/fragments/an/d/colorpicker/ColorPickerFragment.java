/*
 * Builds the color picker template screen: createView inflates its layout and scales two of its
 * dimensions by the width ratio from TextStyle, and setArguments creates a ColorPickerPresenter
 * that loads the configured image into getColorPickerImage(). onVisible refreshes both parallax
 * layers each time it is called.
 */
package com.brarera.iqos.main.fragments.an.d.colorpicker;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarera.iqos.helpers.config2.TextStyle;
import com.brarera.iqos.main.fragments.an.template.BaseTemplateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class ColorPickerFragment extends BaseTemplateFragment implements ColorPickerView
{
    private ColorPickerPresenter colorPickerPresenter;

    protected ColorPickerFragment(Activity activity, ViewGroup parent)
    {
        super(activity, parent);
    }

    public ColorPickerFragment(Activity activity, ViewGroup container, Bundle arguments)
    {
        super(activity, container, arguments);
    }

    @Override
    protected View createView()
    {
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_d, container, false);
        ViewGroup imagesLayout = (ViewGroup) rootView.findViewById(R.id.parallax_images_layout);

        if (imagesLayout != null)
        {
            ViewGroup.LayoutParams params = imagesLayout.getLayoutParams();
            // Scales the layout height in place; the compound assignment keeps the int type, so a
            // height of 200 with a ratio of 1.5 becomes 300 and any fraction is dropped.
            params.height *= TextStyle.getScaledWidthRatio();
        }

        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.content_text);

        // View.getMinimumHeight only exists from API 16, so older devices keep the layout's
        // minimum height unscaled.
        if (content != null && Build.VERSION.SDK_INT >= 16)
        {
            int minimumHeight = content.getMinimumHeight();
            minimumHeight *= TextStyle.getScaledWidthRatio();
            content.setMinimumHeight(minimumHeight);
        }
        findViews();
        return rootView;
    }

    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        // The presenter reads the arguments stored by the line above.
        colorPickerPresenter = new ColorPickerPresenter(this);
        colorPickerPresenter.populate();
    }

    @Override
    protected String getDefaultSection()
    {
        return "TEMPLATE_D";
    }

    @Override
    public String getTileId()
    {
        return "TEMPLATE_D";
    }

    @Override
    public void onVisible()
    {
        getParallax1().updateParallax();
        getParallax2().updateParallax();
    }

    @Override
    public ImageView getColorPickerImage()
    {
        return getImageView();
    }
}
