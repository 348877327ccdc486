package com.brarera.iqos.main.fragments.an.d.video;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.screens.ScreenView;

/**
 * Common interface for video card view.
 */
public interface VideoView2 extends ScreenView
{
    /**
     * Play button configured by the presenter with the video keys.
     */
    ConfigurableImageView getPlayImage();
}
