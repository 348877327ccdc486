/*
 * Lets the presenter reach the screen's manual and Bluetooth pairing buttons, each as a background
 * button, a text label and an accessory image, so it can apply configuration to them.
 */
package com.brarera.iqos.main.fragments.pairing2;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface PairIqosView extends ScreenView {
    ConfigurableButton getManualButton();
    ConfigurableTextView getManualButtonText();
    ConfigurableImageView getManualButtonAccessoryImage();

    ConfigurableButton getPairBluetoothButton();
    ConfigurableTextView getPairBluetoothButtonText();
    ConfigurableImageView getPairBluetoothButtonAccessoryImage();
}
