package com.brarera.iqos.main.fragments.pairing;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.screens.ScreenView;

/**
 * Exposes the three tile views so the presenter can grey them out and enable them. They are only
 * valid after onViewCreated has run.
 */
public interface ProfileDevelopmentView extends ScreenView {

    /**
     * Get the first tile/button image view
     * @return the first tile/button image view
     */
    ConfigurableImageView getTile1Image();

    /**
     * Get the second tile/button image view
     * @return the second tile image view
     */
    ConfigurableImageView getTile2Image();

    /**
     * Get the third tile/button image view
     * @return the third tile image view
     */
    ConfigurableImageView getTile3Image();

}
