/*
 * Screen presenter for the survey tile that can also read content maps.
 */
package com.brarera.iqos.main.fragments.al.a;

import com.brarera.iqos.screens.ScreenPresenter;

public interface SurveyContract extends ScreenPresenter {

    void readContentMaps();
}
