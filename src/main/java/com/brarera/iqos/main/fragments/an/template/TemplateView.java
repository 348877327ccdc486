/*
 * Screen contract through which the template presenter reaches a tile's root view and its title,
 * description, button and image views. Any of these child views may be null when the tile's layout
 * lacks it.
 */
package com.brarera.iqos.main.fragments.an.template;

import android.view.View;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

public interface TemplateView extends ScreenView {
    @Override
    View getView();

    ConfigurableTextView getTitleView();

    ConfigurableTextView getDescriptionView();

    ConfigurableButton getButton();

    ImageView getImageView();

    /**
     * The parallax layers are exposed as ImageView so the presenter can load images into them
     * without knowing the parallax type.
     */
    ImageView getParallaxMainView();

    ImageView getParallax2View();

    ImageView getParallax1View();
}
