/*
 * Plain video screen: it inflates its layout, finds the play image, and gives a new VideoPresenter
 * each set of arguments, which sets up the play button.
 */
package com.brarera.iqos.main.fragments.an.d.video2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.main.fragments.an.template.BaseTemplateFragment;
import com.brarera.store.PMIAPPM04624.R;

public class VideoFragment extends BaseTemplateFragment implements VideoView2 {

    private VideoPresenter presenter;

    private ConfigurableImageView playImage;

    protected VideoFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public VideoFragment(Activity activity, ViewGroup container, Bundle bundle) {
        super(activity, container, bundle);
    }

    @Override
    protected View createView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_n, container, false);
        findViews();

        playImage = (ConfigurableImageView) rootView.findViewById(R.id.play_image);
        return rootView;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // populate reads getPlayImage, so createView must have found the play image before this
        // runs.
        presenter = new VideoPresenter(this);
        presenter.populate();
    }

    @Override
    protected String getDefaultSection() {
        return "TEMPLATE_N";
    }

    @Override
    public String getTileId() {
        return "TEMPLATE_N";
    }

    @Override
    public void onVisible() {

    }

    @Override
    public ConfigurableImageView getPlayImage() {
        return playImage;
    }

    @Override
    public ViewGroup getTextLayout() {
        // Always null; only TextVideoPresenter reads the text layout, and that presenter is paired
        // with TextVideoFragment instead.
        return null;
    }
}
