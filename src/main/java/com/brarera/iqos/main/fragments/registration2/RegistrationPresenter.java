/*
 * Contract for the registration presenter, whose initialize loads the screen's web content.
 */
package com.brarera.iqos.main.fragments.registration2;

import com.brarera.iqos.screens.ScreenPresenter;

public interface RegistrationPresenter extends ScreenPresenter {
	void initialize();
}
