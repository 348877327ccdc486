/*
 * Lets the presenter reach the gate screen's child views, its fragment and its saved-state flag,
 * so it can animate, hide and remove them.
 */
package com.brarera.iqos.main.fragments.softgate;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface SoftGateView extends ScreenView {
    boolean isInstanceStateSaved();

    View getTitleImage();

    View getTitleText();

    View getDescriptionText();

    View getButtonLayout();

    View getBottomText();

    View getBackground();

    SoftGateFragment getFragment();

    ConfigurableTextView getLanguageView();
}
