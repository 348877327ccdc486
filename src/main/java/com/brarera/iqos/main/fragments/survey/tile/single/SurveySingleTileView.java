/*
 * Tile for a single survey question. It inflates a layout with a title, a subtitle and an answer
 * list, and hands these to its presenter through the SurveyTileView getters. Each call to
 * setArguments makes the presenter reload all content from the new bundle. loadContent reads the
 * list view at once, so createView has to have run before arguments are set.
 */
package com.brarera.iqos.main.fragments.survey.tile.single;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

public class SurveySingleTileView extends BaseTile implements SurveyTileView {
    private SurveyTilePresenter presenter;

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ListView contentList;

    public SurveySingleTileView(Activity activity, ViewGroup container, Bundle arguments) {
        super(activity, container, arguments);

        presenter = new SurveyTilePresenterImpl(this);
    }

    @Override
    protected String getDefaultSection() {
        return "SURVEY_TILE_SINGLE";
    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.survey_single_tile, container, false);
        titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        contentList = (ListView) view.findViewById(R.id.question_content);

        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The base class stores the arguments first, because the presenter reads them back through
        // getArguments.
        presenter.loadContent();

    }

    @Override
    public void postRunnable(Runnable runnable) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    public String getTileId() {
        return "SURVEY_TILE_SINGLE";
    }

    @Override
    public ConfigurableTextView getIconImage() {
        // Returns the title text view; the presenter sets the title's text, style and visibility
        // through this getter.
        return titleView;
    }

    @Override
    public ConfigurableTextView getSubtitleView() {
        return subtitleView;
    }

    @Override
    public ListView getContentList() {
        return contentList;
    }
}
