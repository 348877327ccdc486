/*
 * Views the rename presenter needs from its screen: the device image, the name field and the done
 * button, on top of the screen parameters.
 */
package com.brarera.iqos.main.fragments.devicerename;

import android.view.View;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface DeviceRenameView extends ScreenView {

		@Override
		HashMap<String, String> getParams();
		ImageView getProfileImage();
		ConfigurableEditText getNameEdit();

		View getDoneButton();
}
