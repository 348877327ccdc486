/*
 * View contract for the survey tile; it adds nothing to ScreenView.
 */
package com.brarera.iqos.main.fragments.al.a;

import com.brarera.iqos.screens.ScreenView;

public interface SurveyView extends ScreenView {

}
