/*
 * Deprecated lifestyle presenter contract: the lifecycle callbacks the fragment forwards.
 */
package com.brarera.iqos.main.fragments.discover.a;

import com.brarera.iqos.screens.ScreenPresenter;

@Deprecated
public interface LifestylePresenter extends ScreenPresenter
{
    void resume();

    void pause();

    void viewCreated();
}
