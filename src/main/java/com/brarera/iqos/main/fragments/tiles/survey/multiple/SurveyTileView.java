/*
 * View contract that MultipleChoicePresenter works against. Its accessors return the title,
 * subtitle, answer list, submit button, background image and thank-you text, which
 * SurveyMultipleTile supplies from the views found in createView.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

interface SurveyTileView extends ScreenView {

    ConfigurableTextView getTitleView();

    ConfigurableTextView getSubtitleView();

    ListView getQuestionList();

    ConfigurableButton getSubmitButton();

    ParallaxImageView getBackgroundImage();

    ConfigurableTextView getThankYouText();

}
