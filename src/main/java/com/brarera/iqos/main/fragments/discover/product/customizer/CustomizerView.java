/*
 * Widgets the presenter reaches through its screen: the swatch row and its scroll view, the two
 * tab buttons, the device and holder images, the swipe area, the color name label and the back
 * button. It also supplies the display density used for dp-to-pixel sizes.
 */
package com.brarera.iqos.main.fragments.discover.product.customizer;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableLinearLayout;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface CustomizerView extends ScreenView {
    ConfigurableLinearLayout getColorChooser();
    ConfigurableLinearLayout getAltColorChooser();

    ConfigurableTextView getDevicesButton();
    ConfigurableTextView getCapsButton();

    float getDensity();
    ConfigurableImageView getHolderView();
    ConfigurableImageView getChargerView();

    View getDeviceContainer();
    HorizontalScrollView getColorScrollView();
    ConfigurableTextView getColorNameView();

    ConfigurableImageView getBackButton();
}
