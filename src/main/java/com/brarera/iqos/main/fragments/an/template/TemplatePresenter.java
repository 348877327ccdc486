/*
 * Presenter contract whose populate fills a template screen from its arguments.
 */
package com.brarera.iqos.main.fragments.an.template;

import com.brarera.iqos.screens.ScreenPresenter;

public interface TemplatePresenter extends ScreenPresenter {
    void populate();
}
