/*
 * Android tile for a multiple-choice survey. createView inflates the layout, keeps its title,
 * subtitle, list, submit button, background and thank-you views, and wires submit to the
 * presenter. The tile implements SurveyTileView, so MultipleChoicePresenter reads those views back
 * through getters. setArguments hands new arguments to the base class and then reloads the
 * presenter; load dereferences the views, so createView must have run first.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;
import com.brarera.store.PMIAPPM04624.R;

public class SurveyMultipleTile extends BaseTile implements SurveyTileView {

    /**
     * Created with this tile as its view when the tile object is built; SubmitClickListener reads
     * this field on every click.
     */
    SurveyTilePresenter presenter = new MultipleChoicePresenter(this);
    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ListView questionList;
    private ConfigurableButton submitButton;
    private ParallaxImageView backgroundImage;
    private ConfigurableTextView thankYouText;

    public SurveyMultipleTile(Activity activity, ViewGroup container, Bundle arguments) {
        super(activity, container, arguments);
    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.survey_multiple_tile, container, false);
        titleView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        questionList = view.findViewById(R.id.question_content);
        submitButton = view.findViewById(R.id.submit_button);
        backgroundImage = view.findViewById(R.id.parallax_bgr);
        thankYouText = view.findViewById(R.id.thank_you_text);
        submitButton.setOnClickListener(SubmitClickListener.create(this));
        return view;
    }

    @Override
    protected String getDefaultSection() {
        // The same key that getTileId returns.
        return "SURVEY_TILE_MULTIPLE";
    }

    @Override
    public String getTileId() {
        return "SURVEY_TILE_MULTIPLE";
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // Runs after the base class receives the arguments; load reads them back through
        // getArguments.
        presenter.load();
    }

    @Override
    public void postRunnable(Runnable runnable) {
    }

    @Override
    public ConfigurableTextView getTitleView() {
        return titleView;
    }

    @Override
    public ConfigurableTextView getSubtitleView() {
        return subtitleView;
    }

    @Override
    public ListView getQuestionList() {
        return questionList;
    }

    @Override
    public ConfigurableButton getSubmitButton() {
        return submitButton;
    }

    @Override
    public ParallaxImageView getBackgroundImage() {
        return backgroundImage;
    }

    @Override
    public ConfigurableTextView getThankYouText() {
        return thankYouText;
    }

}
