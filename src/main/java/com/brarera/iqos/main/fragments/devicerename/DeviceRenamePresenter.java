/*
 * Actions the rename fragment and its listeners call on their presenter: lifecycle hooks, setup
 * from arguments, leaving the screen and saving.
 */
package com.brarera.iqos.main.fragments.devicerename;

import android.os.Bundle;

import com.brarera.iqos.screens.ScreenPresenter;

public interface DeviceRenamePresenter extends ScreenPresenter {
		void start();
		void initialize(Bundle arguments);
		void stop();
		void goBack();
		void save();
}
