/*
 * The tile views the tile presenter configures from a category map.
 */
package com.brarera.iqos.main.fragments.supporthome;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

public interface SupportHomeTileView extends ScreenView {

    ConfigurableImageView getBackgroundImage();

    ConfigurableImageView getIconImage();

    ConfigurableTextView getIconDescription();
}
