/*
 * Presenter contract adding bindContent, which fills a small video screen.
 */
package com.brarera.iqos.main.fragments.smallvideo;

import com.brarera.iqos.screens.ScreenPresenter;

public interface SmallVideoPresenter extends ScreenPresenter
{
    void bindContent();
}
