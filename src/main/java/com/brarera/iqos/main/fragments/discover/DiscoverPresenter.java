/*
 * Discover presenter contract: lifecycle callbacks plus refreshList, which the back button calls.
 */
package com.brarera.iqos.main.fragments.discover;

import com.brarera.iqos.screens.ScreenPresenter;

public interface DiscoverPresenter extends ScreenPresenter {
    void resume();

    void pause();

    void viewCreated();

    void refreshList();
}
