/*
 * Builds the video template screen: createView inflates its layout, runs findViews and keeps the
 * play image, and setArguments creates a VideoPresenter that configures that image from the video
 * entries in the arguments. onVisible does nothing for this template.
 */
package com.brarera.iqos.main.fragments.an.d.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.main.fragments.an.template.BaseTemplateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class VideoFragment extends BaseTemplateFragment implements VideoView2
{
    private VideoPresenter videoPresenter;
    private ConfigurableImageView playImage;

    protected VideoFragment(Activity activity, ViewGroup parent)
    {
        super(activity, parent);
    }

    public VideoFragment(Activity activity, ViewGroup container, Bundle arguments)
    {
        super(activity, container, arguments);
    }

    @Override
    protected View createView()
    {
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_g, container, false);
        findViews();
        // Looked up after findViews; the presenter skips setup when this is null.
        playImage = (ConfigurableImageView) rootView.findViewById(R.id.play_image);
        return rootView;
    }

    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        // Created after super.setArguments so populate reads the new arguments; if createView has
        // not run yet, playImage is null and the play button is not set up.
        videoPresenter = new VideoPresenter(this);
        videoPresenter.populate();
    }

    @Override
    protected String getDefaultSection()
    {
        return "TEMPLATE_G";
    }

    @Override
    public String getTileId()
    {
        return "TEMPLATE_G";
    }

    @Override
    public void onVisible()
    {}

    @Override
    public ConfigurableImageView getPlayImage()
    {
        return playImage;
    }
}
