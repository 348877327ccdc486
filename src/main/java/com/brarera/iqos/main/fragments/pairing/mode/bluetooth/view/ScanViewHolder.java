/*
 * Gives a presenter access to the views of a pairing screen: the animation images, title,
 * description, PIN input, validation view, and the proceed and cancel buttons. isReady reports
 * whether those views can be used.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

interface ScanViewHolder extends ScreenView {

  View getLeftImage();

  View getRightImage();

  View getTitleText();

  View getAnimationView();

  View getAnimationBackground();

  View getProceedButton();

  View getValidationView();

  ConfigurableTextView getDescriptionText();

  boolean isReady();

  ConfigurableEditText getPinInput();

  View getCancelButton();

  @Override
  HashMap<String, String> getParams();
}
