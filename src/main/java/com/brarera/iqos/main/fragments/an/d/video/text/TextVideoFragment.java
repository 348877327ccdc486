/*
 * Video screen with a text block: it inflates its layout, finds the play image and the text
 * layout, and exposes them through VideoView2. Setting arguments builds a TextVideoPresenter and
 * populates it at once, so both views have to be found before arguments arrive.
 */
package com.brarera.iqos.main.fragments.an.d.video.text;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.main.fragments.an.template.BaseTemplateFragment;
import com.brarera.iqos.main.fragments.an.d.video2.VideoView2;
import com.brarera.store.PMIAPPM04624.R;

public class TextVideoFragment extends BaseTemplateFragment implements VideoView2 {

    private TextVideoPresenter presenter;

    private ViewGroup textLayout;
    private ConfigurableImageView playImage;

    protected TextVideoFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public TextVideoFragment(Activity activity, ViewGroup container, Bundle bundle) {
        super(activity, container, bundle);
    }

    @Override
    protected View createView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.tempate_l, container, false);
        findViews();
        playImage = (ConfigurableImageView) rootView.findViewById(R.id.play_image);
        // TextVideoPresenter moves this layout by changing its top padding as it shifts on screen.
        textLayout = (ViewGroup) rootView.findViewById(R.id.text_layout);
        return rootView;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // A new presenter is made on each call, and it registers its own attach listener on the
        // root view.
        presenter = new TextVideoPresenter(this);
        presenter.populate();
    }

    @Override
    protected String getDefaultSection() {
        return "TEMPLATE_L";
    }

    @Override
    public String getTileId() {
        return "TEMPLATE_L";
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
        return textLayout;
    }
}
