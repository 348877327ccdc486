/*
 * On the IntentService worker thread, deletes the Firebase instance ID and then asks for a fresh
 * token; the incoming intent is ignored.
 */
package com.brarera.iqos.main.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class DeleteFcmTokenService extends IntentService {

	private static final String logTag = DeleteFcmTokenService.class.getSimpleName();

	public DeleteFcmTokenService() {
		super("DeleteFcmTokenService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			FirebaseInstanceId.getInstance().deleteInstanceId();
			Log.d(logTag, "Getting new token");
			FirebaseInstanceId.getInstance().getToken();
		} catch (IOException e) {
			// Failures are only logged; the concatenation turns a null message into the text
			// "null".
			Log.e(logTag, "" + e.getMessage());
		}
	}
}
