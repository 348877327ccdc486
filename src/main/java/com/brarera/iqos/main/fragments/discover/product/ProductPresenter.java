/*
 * Products presenter contract: lifecycle callbacks plus refreshList, which the fragment's refresh
 * calls.
 */
package com.brarera.iqos.main.fragments.discover.product;

import com.brarera.iqos.screens.ScreenPresenter;

public interface ProductPresenter extends ScreenPresenter
{
    void resume();

    void pause();

    void viewCreated();

    void refreshList();
}
