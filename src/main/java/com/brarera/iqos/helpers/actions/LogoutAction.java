/*
 * Logs the user out. It cancels scheduled jobs, notifications and the FCM token, backs up the
 * user's preferences to a per-user file, and wipes the main preference store. It then releases and
 * re-initializes singleton managers and analytics, and restarts the app at the splash screen.
 * onPopupConfirmed and logOut run the full sequence, while clearSession runs the same cleanup
 * without the splash navigation. restorePreferences is the counterpart of the backup and copies a
 * user's saved file back into the main store.
 */
package com.brarera.iqos.helpers.actions;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.lifecycle.AppLifecycleDispatcher;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.schedulers.AppStartJobService;
import com.brarera.iqos.helpers.schedulers.UpdateConsumerProductsStatusesJobService;
import com.brarera.iqos.helpers.strings.LocalizedStrings;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.requests.RevokeNotificationTokenRequest;
import com.brarera.iqos.main.activities.SplashScreenActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.services.DeleteFcmTokenService;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.reader.util.HashUtils;

import java.util.Collections;
import java.util.Map;

public class LogoutAction implements PopupActionListener {

	public static final String logOutPerformedKey = "LOG_OUT_PERFORMED_KEY";

	/**
	 * Prefix of the per-user backup preference files. Each file is named this prefix plus the
	 * SHA-512 hex of the upper-cased login user, and appears on disk as prefix + hash + ".xml";
	 * the migration classes match and rename files by this prefix.
	 */
	public static final String longTimeStoragePrefix = "long_time_storage_";

	private static final boolean verbose = false;

	private static final String consumerIdKey = "CONSUMER_ID_KEY";

	private final Context context;

	public LogoutAction(final Context context) {
		this.context = context;
	}

	/**
	 * A null context is ignored; otherwise this performs the same full logout as confirming the
	 * popup, including the splash navigation.
	 */
	public static void logOut(final @Nullable Context context) {
		if(context != null) {
			final LogoutAction logout = new LogoutAction(context);
			logout.onPopupConfirmed();
		}
	}

	/**
	 * stores all preferences except the authentication token under the hashed user id
	 *
	 * @param phoneNumber - login user whose hash names the xml file
	 */
	private void backupPreferences(final String phoneNumber) {
		// A null login user means nothing is backed up. The hash input is upper-cased, so the same
		// user in any letter case maps to one backup file.
		if(phoneNumber != null) {
			final String key = HashUtils.sha512Hex(phoneNumber.toUpperCase());
			final SharedPreferences savedPrefs = context.getSharedPreferences(longTimeStoragePrefix + key,
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor savedEditor = savedPrefs.edit();
			final SharedPreferences prefs = context.getSharedPreferences("iqosprefs", Context.MODE_PRIVATE);
			final Map<String, ?> prefsMap = prefs.getAll();

			for(final Map.Entry<String, ?> entry : prefsMap.entrySet()) {
				final Object v = entry.getValue();
				final String prefKey = entry.getKey();

				// The token is never copied, so restoring a backup never brings back a session.
				if("authentication_token".equals(prefKey)) {
					continue;
				}
				// Only Boolean, Float, Integer, Long and String values are copied; entries of any
				// other type are skipped.
				if(v instanceof Boolean) {
					savedEditor.putBoolean(prefKey, ((Boolean) v).booleanValue());
				}
				else if(v instanceof Float) {
					savedEditor.putFloat(prefKey, ((Float) v).floatValue());
				}
				else if(v instanceof Integer) {
					savedEditor.putInt(prefKey, ((Integer) v).intValue());
				}
				else if(v instanceof Long) {
					savedEditor.putLong(prefKey, ((Long) v).longValue());
				}
				else if(v instanceof String) {
					savedEditor.putString(prefKey, ((String) v));
				}
			}
			// commit writes synchronously, so the backup is on disk before clearPreferences wipes
			// the main store.
			savedEditor.commit();
		}
	}

	/**
	 * restores only for selected user
	 *
	 * @param phoneNumber - login user whose hash names the xml file
	 * @param context     to manipulate with shared preferences
	 */
	public static void restorePreferences(final String phoneNumber, final Context context) {
		// phoneNumber must be non-null. Keys in the backup overwrite the same keys in the main
		// store, and keys absent from the backup are left untouched; a user with no backup file
		// yields an empty map and no changes.
		final String key = HashUtils.sha512Hex(phoneNumber.toUpperCase());
		final SharedPreferences savedPrefs = context.getSharedPreferences(longTimeStoragePrefix + key,
				Context.MODE_PRIVATE);
		final SharedPreferences prefs = context.getSharedPreferences("iqosprefs", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		final Map<String, ?> prefsMap = savedPrefs.getAll();

		for(final Map.Entry<String, ?> entry : prefsMap.entrySet()) {
			final Object v = entry.getValue();
			final String prefKey = entry.getKey();

			if(v instanceof Boolean) {
				editor.putBoolean(prefKey, ((Boolean) v).booleanValue());
			}
			else if(v instanceof Float) {
				editor.putFloat(prefKey, ((Float) v).floatValue());
			}
			else if(v instanceof Integer) {
				editor.putInt(prefKey, ((Integer) v).intValue());
			}
			else if(v instanceof Long) {
				editor.putLong(prefKey, ((Long) v).longValue());
			}
			else if(v instanceof String) {
				editor.putString(prefKey, ((String) v));
			}
		}
		editor.commit();
	}

	/**
	 * Same cleanup as a confirmed logout, but no splash screen is started.
	 */
	public static void clearSession(final @Nullable Context context) {
		if(context != null) {
			final LogoutAction logout = new LogoutAction(context);
			logout.clearUserData();
			logout.resetDataManagers();
			logout.resetAnalytics();
		}
	}

	private void navigateToSplash() {
		final Intent intent = new Intent(context, SplashScreenActivity.class);
		// NEW_TASK lets a non-Activity context start the activity; CLEAR_TASK discards the
		// existing task so the back stack no longer holds logged-in screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	private void clearUserData() {
		// The job services are only cancelled on API 21 and later.
		if(Build.VERSION.SDK_INT >= 21 && context != null) {
			AppStartJobService.cancelJob(context);
			UpdateConsumerProductsStatusesJobService.cancelJob(context);
		}

		AppPreferences.getInstance().setLastContentUpdateTime(0);

		// The login user must be read here, before clearPreferences wipes it, because
		// backupPreferences needs it to name the backup file.
		final String phoneNumber = AppPreferences.getInstance().getLoginUser();
		clearNotifications();
		AppPreferences.getInstance().setDeviceRegistered(false);
		deleteFcmToken();

		AppPreferences.getInstance().setAuthToken(null);

		// The backup must come before clearPreferences; otherwise the user's settings would be
		// erased before they are copied.
		backupPreferences(phoneNumber);
		// Clear only the user name in realm, not its data
		RealmHelper.setUserName(null);
		clearPreferences();
	}

	private void clearNotifications() {
		if(context != null) {
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
					.NOTIFICATION_SERVICE);
			if(notificationManager != null) {
				notificationManager.cancelAll();
			}
			AppPreferences.getInstance().setInterestsAnswerIds(Collections.emptySet());
		}
	}

	private void deleteFcmToken() {
		// The server revoke request and the local deletion service are both started only when a
		// token exists and a context is present.
		if(FirebaseInstanceId.getInstance().getToken() != null) {
			if(context != null) {
				// send request
				new RevokeNotificationTokenRequest(new ServiceErrorHandler() {
					@Override
					public void onSuccess(final String response, final int status) {
						super.onSuccess(response, status);
					}
				}, context).execute();
				// delete the fcm token
				Intent setupIntent = new Intent(context, DeleteFcmTokenService.class);
				context.startService(setupIntent);
			}
		}
	}

	/**
	 * Releases the singleton managers first, then re-initializes configuration, lifecycle
	 * listeners and locale against the context and clears known devices. initAll runs last, after
	 * attachAll.
	 */
	private void resetDataManagers() {
		EncryptedDataManager.getInstance().release();
		DataManager.getInstance().release();
		MediaManager.getInstance().release();
		com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().release();
		AppPreferences.getInstance().release();
		LocaleManager.getInstance().release();
		LocalizedStrings.getInstance().release();

		ConfigurationManager.getInstance().init(context);
		AppLifecycleDispatcher.attachAll(context.getApplicationContext());
		LocaleManager.getInstance().init(context);
		ConfigurationManager2.getInstance().detach(context);
		DeviceRepository.getInstance().clearDevices();
		AppLifecycleDispatcher.initAll();
	}

	private void resetAnalytics() {
		AnalyticsTracker.getInstance().sendAllProperties();
	}

	private void clearPreferences() {
		// The unregister flag is read before the clear and written back after it, so its value is
		// carried across the wipe.
		final Boolean unregisterUser = AppPreferences.getInstance().shouldUnregisterUserTc();
		final SharedPreferences sharedPrefs = context.getSharedPreferences("iqosprefs", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.clear();
		editor.commit();
		AppPreferences.getInstance().setUnregisterUserTc(unregisterUser.booleanValue());
	}

	@Override
	public void onPopupConfirmed() {
		// Order matters: user data is cleared and backed up before the managers are reset, and
		// navigation comes last.
		clearUserData();

		resetDataManagers();

		resetAnalytics();

		navigateToSplash();
	}

	@Override
	public void onPopupCancelled() {
		return;
	}
}
