/*
 * Views of the small event card that EventSmallPresenterImpl fills. Both the tile and the fragment
 * implement it.
 */
package com.brarera.iqos.main.fragments.event.small;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

public interface EventSmallView extends ScreenView {
	public ConfigurableTextView getTitleView();

	public ConfigurableTextView getSubtitleView();

	public ConfigurableTextView getDescriptionView();

	public ConfigurableButton getLearnMoreButton();
}
