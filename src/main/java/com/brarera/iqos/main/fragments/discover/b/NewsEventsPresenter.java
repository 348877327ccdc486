/*
 * Deprecated news and events presenter contract: the lifecycle callbacks the fragment forwards.
 */
package com.brarera.iqos.main.fragments.discover.b;

import com.brarera.iqos.screens.ScreenPresenter;

@Deprecated
public interface NewsEventsPresenter extends ScreenPresenter
{
    void resume();

    void pause();

    void viewCreated();
}
