/*
 * Presenter contract for the fragment that shows the local web page.
 */
package com.brarera.iqos.main.fragments.dgt;

import com.brarera.iqos.screens.ScreenPresenter;

public interface DgtPresenter extends ScreenPresenter {
	void reload();
}
