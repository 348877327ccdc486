/*
 * Screen contract exposing the three text views and the play button that SmallVideoPresenterImpl
 * styles, fills or hides.
 */
package com.brarera.iqos.main.fragments.smallvideo;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

public interface SmallVideoView extends ScreenView
{
    ConfigurableTextView getTitleView();

    ConfigurableTextView getSubtitleView();

    ConfigurableTextView getDescriptionView();

    ConfigurableButton getPlayButton();
}
