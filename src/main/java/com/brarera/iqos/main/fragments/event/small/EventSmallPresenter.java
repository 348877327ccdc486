/*
 * Presenter contract for the small event card and its reload.
 */
package com.brarera.iqos.main.fragments.event.small;

import com.brarera.iqos.screens.ScreenPresenter;

interface EventSmallPresenter extends ScreenPresenter {
	void reload();
}
