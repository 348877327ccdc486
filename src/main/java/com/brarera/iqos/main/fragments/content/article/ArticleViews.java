/*
 * Exposes the four article widgets so that ArticlePresenterImpl can bind either ArticleFragment or
 * LegacyArticleFragment without knowing which one it holds.
 */
package com.brarera.iqos.main.fragments.content.article;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

/**
 * <b>ArticleViews is the interface and extends ScreenView</b>
 */
public interface ArticleViews extends ScreenView {

    ConfigurableTextView getTitleView();

    ConfigurableTextView getSubtitleView();

    ConfigurableTextView getDescriptionView();

    ConfigurableButton getLearnMoreButton();

}
