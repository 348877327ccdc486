/*
 * Exposes the milestone's three texts, background image and bottom button so
 * MilestonePresenterImpl can set their sections, texts and image, on top of what ScreenView
 * offers.
 */
package com.brarera.iqos.main.fragments.n;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface MilestoneView extends ScreenView {
    ConfigurableTextView getUpperText();
    ConfigurableTextView getTitleText();
    ConfigurableTextView getDescriptionText();
    ConfigurableImageView getBackgroundView();
    ConfigurableButton getBottomButton();
}
