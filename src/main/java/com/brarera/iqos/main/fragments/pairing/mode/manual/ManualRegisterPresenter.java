/*
 * Actions the manual serial-number screen forwards to its presenter: back, skip, proceed, and
 * setting up input validation.
 */
package com.brarera.iqos.main.fragments.pairing.mode.manual;

import com.brarera.iqos.screens.ScreenPresenter;

interface ManualRegisterPresenter extends ScreenPresenter {

  void onBack();

  void onProceed();

  void onSkip();

  void startValidation();
}
