/*
 * Exposes the image view that the color picker presenter fills.
 */
package com.brarera.iqos.main.fragments.an.d.colorpicker;

import android.widget.ImageView;

import com.brarera.iqos.screens.ScreenView;

public interface ColorPickerView extends ScreenView
{
    ImageView getColorPickerImage();
}
