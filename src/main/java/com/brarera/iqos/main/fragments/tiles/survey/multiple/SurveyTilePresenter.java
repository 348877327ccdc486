package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Presenter contract for a survey tile.
 */
interface SurveyTilePresenter extends ScreenPresenter {

    /**
     * Loads contents into tile views.
     */
    void load();

    /**
     * Starts submission process.
     */
    void submit();

}
