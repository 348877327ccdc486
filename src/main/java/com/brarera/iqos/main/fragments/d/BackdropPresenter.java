/*
 * Presenter contract for the backdrop screen: the lifecycle callbacks its fragment forwards.
 */
package com.brarera.iqos.main.fragments.d;

import com.brarera.iqos.screens.ScreenPresenter;

public interface BackdropPresenter extends ScreenPresenter
{
    void resume();

    void pause();

    void viewCreated();
}
