/*
 * Screen contract exposing a SerialNumberInput widget and two buttons to its presenter.
 */
package com.brarera.iqos.main.fragments.pairing.mode.manual;

import android.view.View;

import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.serial_number_input.SerialNumberInput;

interface SerialNumberView extends ScreenView {

    SerialNumberInput getSerialNumberInput();

    View getPrimaryButton();

    View getSecondaryButton();
}
