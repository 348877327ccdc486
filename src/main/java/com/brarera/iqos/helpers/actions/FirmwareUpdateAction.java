/*
 * Popup listener that, on confirmation, puts the charger device and firmware file name into a
 * Bundle and asks the hosting GlobalActivity to navigate to the firmware update screen. Cancelling
 * does nothing.
 */
package com.brarera.iqos.helpers.actions;

import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

public class FirmwareUpdateAction implements PopupActionListener {

	private final Activity activity;

	private final ChargerDevice device;

	private final String firmwareFileName;

	public FirmwareUpdateAction(final Activity activity, final ChargerDevice device, final String firmwareFileName) {
		this.activity = activity;
		this.device = device;
		this.firmwareFileName = firmwareFileName;
	}

	@Override
	public void onPopupConfirmed() {
		// Navigation happens only when the activity is a GlobalActivity; with any other Activity,
		// confirming is a no-op.
		if (activity instanceof GlobalActivity) {
			final Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_CHARGER_DEVICE", device);
			bundle.putString("firmware_file_name", firmwareFileName);
			((GlobalActivity) activity).navigate("HOLDER_FW_UPDATE", bundle);
		}
	}

	@Override
	public void onPopupCancelled() {
		return;
	}
}
