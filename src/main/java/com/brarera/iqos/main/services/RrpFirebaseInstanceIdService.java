/*
 * Keeps the server's device registration in step with the Firebase token. On a token refresh it
 * marks the device unregistered. When a PIN and credentials are stored, it sends a registration
 * request that marks the device registered again on success.
 */
package com.brarera.iqos.main.services;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.requests.RegisterMobileDeviceRequest;

public class RrpFirebaseInstanceIdService extends FirebaseInstanceIdService {

	private static final String logTag = RrpFirebaseInstanceIdService.class.getSimpleName();

	public static void sendTokenToServer(final Context context) {
		// Without a stored PIN and credentials, nothing is sent and the registered flag is left as
		// it was.
		if (AppPreferences.getInstance().hasPinAndCredentials()) {
			new RegisterMobileDeviceRequest(new ServiceErrorHandler() {
				@Override
				public void onSuccess(String response, final int code) {
					super.onSuccess(response, code);
					AppPreferences.getInstance().setDeviceRegistered(true);
				}
			}, context).execute();
		}
	}

	/**
	 * Called if InstanceID token is updated.
	 */
	@Override
	public void onTokenRefresh() {
		FirebaseInstanceId.getInstance().getToken();
		Log.d(logTag, "Refreshed token");

		// Cleared before sending, so the flag stays false if no request is sent or the request
		// fails.
		AppPreferences.getInstance().setDeviceRegistered(false);

		sendTokenToServer(this);
	}
}
