package com.brarera.iqos.main.fragments.content.article;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * <b>ArticlePresenter is the interface and extends ScreenPresenter</b>
 */
public interface ArticlePresenter extends ScreenPresenter {

    /**
     * Applies the screen's argument maps to its views; callers must have the views ready before
     * calling it.
     */
    void bindContent();

}
