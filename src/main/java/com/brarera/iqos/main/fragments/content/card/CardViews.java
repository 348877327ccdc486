/*
 * Exposes the card's title, description, button and the text view returned by getIconImage, so
 * that CardPresenterImpl can bind the card without depending on CardFragment.
 */
package com.brarera.iqos.main.fragments.content.card;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

/**
 * <b>CardViews is the interface and extends ScreenView</b>
 */
interface CardViews extends ScreenView {

    ConfigurableTextView getTitleView();

    ConfigurableTextView getIconImage();

    ConfigurableTextView getDescriptionView();

    ConfigurableButton getButton();

}
