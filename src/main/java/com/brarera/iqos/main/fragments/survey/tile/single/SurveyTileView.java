package com.brarera.iqos.main.fragments.survey.tile.single;

import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface SurveyTileView extends ScreenView{
    /**
     * Returns the title text view, not an image.
     */
    ConfigurableTextView getIconImage();

    ConfigurableTextView getSubtitleView();

    /**
     * List that shows one row per answer.
     */
    ListView getContentList();
}
