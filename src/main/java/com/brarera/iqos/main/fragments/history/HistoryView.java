/*
 * Gives HistoryPresenter the background image to style, the layout it fills with day rows, and the
 * text shown when there are none.
 */
package com.brarera.iqos.main.fragments.history;

import android.widget.LinearLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface HistoryView extends ScreenView {

    ConfigurableImageView getBackgroundView();

    LinearLayout getHistoryList();

    ConfigurableTextView getNoHistoryText();
}
