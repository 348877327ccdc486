/*
 * Deprecated fragment form of the small video screen; it inflates the same small_video layout as
 * SmallVideoCardView and exposes the same four views to SmallVideoPresenterImpl. Unlike the tile,
 * it binds content inside onCreateView, so the presenter reads whatever arguments the fragment
 * holds when its view is created.
 */
package com.brarera.iqos.main.fragments.smallvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

@Deprecated
public class SmallVideoFragment extends BaseFragment implements SmallVideoView
{
    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton playButton;

    /**
     * Created with this fragment as its screen, for the presenter to read its arguments and views.
     */
    SmallVideoPresenter presenter = new SmallVideoPresenterImpl(this);

    public SmallVideoFragment()
    {
        screenName = "VIDEO_SMALL";
    }

    @Override
    public ConfigurableTextView getTitleView()
    {
        return titleView;
    }

    @Override
    public ConfigurableTextView getSubtitleView()
    {
        return subtitleView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.small_video, container, false);
        titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        playButton = (ConfigurableButton) view.findViewById(R.id.play_button);

        // Must follow the findViewById calls, because bindContent calls setMap and setVisibility
        // on these views.
        presenter.bindContent();
        return view;
    }

    @Override
    public ConfigurableTextView getDescriptionView()
    {
        return descriptionView;
    }

    @Override
    public ConfigurableButton getPlayButton()
    {
        return playButton;
    }
}
