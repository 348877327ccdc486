/*
 * Presenter contract for loading event content and handling back.
 */
package com.brarera.iqos.main.fragments.event;

import com.brarera.iqos.screens.ScreenPresenter;

interface EventPresenter extends ScreenPresenter {

    public void refresh();

    public void loadContent();
}
