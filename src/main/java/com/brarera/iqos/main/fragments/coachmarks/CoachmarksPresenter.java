/*
 * Operations the coachmarks fragment calls to start, stop and hide coachmarks.
 */
package com.brarera.iqos.main.fragments.coachmarks;

import com.brarera.iqos.screens.ScreenPresenter;

interface CoachmarksPresenter extends ScreenPresenter{

    void startCoachmarks();
    void stopCoachmarks();
    void hideCoachmarks();
}
