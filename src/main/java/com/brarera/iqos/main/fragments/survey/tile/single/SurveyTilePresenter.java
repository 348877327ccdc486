/*
 * Contract whose loadContent binds the tile's views from its arguments.
 */
package com.brarera.iqos.main.fragments.survey.tile.single;

import com.brarera.iqos.screens.ScreenPresenter;

interface SurveyTilePresenter extends ScreenPresenter{

    void loadContent();
}
