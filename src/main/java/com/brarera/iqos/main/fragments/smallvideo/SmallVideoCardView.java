/*
 * A tile that inflates the small video layout, keeps its title, subtitle, description and play
 * button views, and hands them to a SmallVideoPresenterImpl through the SmallVideoView getters.
 * Content is bound each time setArguments runs: the superclass takes the bundle first, then the
 * presenter reads it back through getArguments and fills the views. The view fields stay null
 * until createView runs, so binding relies on createView having run before arguments are set.
 */
package com.brarera.iqos.main.fragments.smallvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

public class SmallVideoCardView extends BaseTile implements SmallVideoView
{
    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton playButton;
    /**
     * Created with this tile as its screen, so the presenter reads arguments and views back
     * through the SmallVideoView methods below.
     */
    private SmallVideoPresenter presenter = new SmallVideoPresenterImpl(this);

    protected SmallVideoCardView(Activity activity, ViewGroup container)
    {
        super(activity, container);
    }

    public SmallVideoCardView(Activity activity, ViewGroup container, Bundle args)
    {
        super(activity, container, args);
    }

    @Override
    protected View createView()
    {
        final View view = activity.getLayoutInflater().inflate(R.layout.small_video, container, false);
        titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        playButton = (ConfigurableButton) view.findViewById(R.id.play_button);
        return view;
    }

    @Override
    protected void setupViews()
    {

    }

    @Override
    public void postRunnable(Runnable runnable)
    {

    }

    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        // Runs after the superclass has the bundle, since bindContent reads the arguments back
        // through getScreen().getArguments().
        presenter.bindContent();
    }

    @Override
    protected String getDefaultSection()
    {
        // The same string SmallVideoFragment uses as its screenName.
        return "VIDEO_SMALL";
    }

    @Override
    public String getTileId()
    {
        return "VIDEO";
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
