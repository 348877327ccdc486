/*
 * Gives the firmware presenter the progress text, percentage label, progress bar and close button
 * that the fragment binds in onCreateView.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.widget.ProgressBar;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface FirmwareUpdateView extends ScreenView {

    ConfigurableTextView getProgressMessage();

    ConfigurableTextView getProgressPercentage();

    ProgressBar getProgressBar();

    ConfigurableTextView getCloseButton();

}
