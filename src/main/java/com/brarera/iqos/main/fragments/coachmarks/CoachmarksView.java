/*
 * Views the coachmarks presenter toggles: left, right and center hint panels.
 */
package com.brarera.iqos.main.fragments.coachmarks;

import android.view.View;

import com.brarera.iqos.screens.ScreenView;

interface CoachmarksView extends ScreenView{

    View getLeftView();

    View getRightView();

    View getCenterView();
}
