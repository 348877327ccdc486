/*
 * Shows an animated splash screen, then opens either GlobalActivity or the pre-sign-up flow.
 * onStart either calls beginStartup directly or fires an app version request whose handler
 * receives this activity. beginStartup records the start time, then either schedules navigation at
 * once or registers a DataManager listener that later calls continueStartup. scheduleNavigation
 * pads the wait so the splash lasts at least SPLASH_DURATION_MS from beginStartup, and the
 * navigated flag stops navigateToNextScreen from opening a second screen. onCreate also starts New
 * Relic, stores display-derived sizes in static TextStyle fields and records the first launch
 * time.
 */
package com.brarera.iqos.main.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.newrelic.agent.android.NewRelic;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config2.TextStyle;
import com.brarera.iqos.helpers.datamanager.DataLoadState;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.requests.AppVersionCheckHandler;
import com.brarera.iqos.helpers.requests.ApplicationVersionRequest;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.application.IQOSApplication;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AbstractIQOSActivity {

	private static final String TAG = SplashScreenActivity.class.getSimpleName();

	/**
	 * Minimum time the splash stays up, measured from the start time set in beginStartup.
	 */
	private static final int SPLASH_DURATION_MS = 2400;

	public static final String RECONFIGURED_FLAG = "RECONFIGURED";

	/**
	 * Read from preferences in beginStartup; when true, scheduleNavigation removes the stored key.
	 */
	private boolean logOutPerformed;

	private long startTime;

	/**
	 * Set once navigateToNextScreen picks GlobalActivity; after that, navigation and routing
	 * requests go straight to main instead of the base behavior.
	 */
	private boolean openedGlobal;

	@Override
	protected void onNavigationRequested() {
		if (openedGlobal) {
			navigateToMain();
		} else {
			super.onNavigationRequested();
		}
	}

	@Override
	protected void onRoutingRequested() {
		if (openedGlobal) {
			navigateToMain();
		} else {
			super.onRoutingRequested();
		}
	}

	@Override
	protected void onDisplayed() {
		// Intentionally empty
	}

	public void beginStartup() {
		startTime = System.currentTimeMillis();
		logOutPerformed = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("LOG_OUT_PERFORMED_KEY", false);
		// Test builds and builds with debug disabled skip waiting for the data manager and go
		// straight to the timed navigation.
		if (BuildFlags.isTestBuild() || BuildFlags.isDebugDisabled()) {
			scheduleNavigation();
		} else {
			loadDataManager();
		}
	}

	protected void scheduleNavigation() {
		clearLogOutFlag();
		// Example: startup began at t=1000 and it is now t=1900, so delay = 1000 + 2400 - 1900 =
		// 1500 ms; if startup took longer than 2400 ms the delay is negative and navigation
		// happens immediately.
		long delay = startTime + SPLASH_DURATION_MS - System.currentTimeMillis();
		if (delay < 0) {
			navigateToNextScreen();
		} else {
			// A java.util.Timer runs its task on the timer's own background thread, so on this
			// path navigateToNextScreen is called off the main thread.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					navigateToNextScreen();
				}
			}, delay);
		}
	}

	/**
	 * Guards navigateToNextScreen so that once a screen has been opened, later calls from the
	 * timer or a repeated startup do nothing.
	 */
	boolean navigated;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewRelic.withApplicationToken(getNewRelicToken()).start(this.getApplication());
		NewRelic.setInteractionName(TAG);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		// Each value is the screen size in inches along one axis, pixels divided by that axis's
		// dpi; the diagonal is then derived from them. Example: 1080 px / 432 dpi = 2.5 and 1920
		// px / 432 dpi ≈ 4.44, giving a diagonal of about 5.1.
		double densityX = w / metrics.xdpi;
		double densityY = h / metrics.ydpi;
		TextStyle.BASE_WIDTH = Math.sqrt(Math.pow(densityX, 2) + Math.pow(densityY, 2));
		TextStyle.UNIT_SCALE = h;
		TextStyle.BASE_DENSITY = densityX;
		TextStyle.BASE_HEIGHT = densityY;
		setContentView(R.layout.splash_screen);
		ImageView img = findViewById(R.id.splash_image);
		img.setBackgroundResource(R.drawable.splash_gif);
		// The cast holds only if splash_gif is a frame animation drawable; start makes its frames
		// play.
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
		frameAnimation.start();

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		long firstTimeLaunched = preferences.getLong("FIRST_APP_LAUNCH", 0);
		// Zero is the default for a missing key, so the launch time is stored only on the first
		// run and never overwritten.
		if (firstTimeLaunched == 0) {
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putLong("FIRST_APP_LAUNCH", System.currentTimeMillis()).apply();
		}
	}

	private String getNewRelicToken() {
		// Starts from the DEV token; the first matching build flag, checked in the order staging,
		// QAS, PRD and store, replaces it.
		String token = getResources().getString(R.string.newRelicTokenDEV);
		if (BuildFlags.isStagingStore()) {
			token = getResources().getString(R.string.newRelicTokenSTAGING);
		} else if (BuildFlags.isQasStore()) {
			token = getResources().getString(R.string.newRelicTokenQAS);
		} else if (BuildFlags.isPrdStore()) {
			token = getResources().getString(R.string.newRelicTokenPRD);
		} else if (BuildFlags.isStoreBuild()) {
			token = getResources().getString(R.string.newRelicTokenSTORE);
		}
		return token;
	}

	/**
	 * Target of the DataManager listener registered in loadDataManager; being final, subclasses
	 * cannot override this hand-off.
	 */
	final void continueStartup() {
		proceedStartup();
	}

	private void proceedStartup() {
		scheduleNavigation();
	}

	private void navigateToNextScreen() {
		if (!navigated) {
			navigated = true;
			Class openClass;
			// Users with a stored PIN and credentials who do not need a password reset go to
			// GlobalActivity; all others go to pre-sign-up.
			if (AppPreferences.getInstance().hasPinAndCredentials() && !AppPreferences.getInstance().shouldResetPassword()) {
				openClass = GlobalActivity.class;
				openedGlobal = true;
			} else {
				openClass = PreSignUpActivity.class;
			}
			Intent intent = new Intent(this, openClass);
			// Passes the splash image's top position, in pixels within its parent, under the
			// positionY extra.
			intent.putExtra("positionY", findViewById(R.id.splash_image).getTop());
			startActivity(intent);
			// Finishing removes the splash from the back stack, so Back from the next screen does
			// not return here.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the shared DataManager's suspended state each time the splash comes to the
		// foreground.
		DataManager.getInstance().setSuspended(false);
	}

	private void clearLogOutFlag() {
		if (logOutPerformed) {
			SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this).edit();
			ed.remove("LOG_OUT_PERFORMED_KEY");
			ed.apply();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this screen runs startup again; navigated still
		// prevents a second launch.
		if (BuildFlags.isDebugDisabled()) {
			beginStartup();
		} else {
			new ApplicationVersionRequest(new AppVersionCheckHandler(this), this).execute();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes both update popups whenever the activity stops so they are not left on a screen
		// that is no longer visible.
		dismissUpdatePopups();
	}

	private void dismissUpdatePopups() {
		dismissDialogByTag("FORCE_UPDATE_POPUP");
		dismissDialogByTag("FORCE_CRITICAL_UPDATE_POPUP");
	}

	private void dismissDialogByTag(String fragmentTag) {
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
			// instanceof also rejects null when no fragment has the tag.
			if (fragment instanceof PopupTextFragment) {
				((PopupTextFragment) fragment).dismissSafely();
			}
		}
	}

	private void loadDataManager() {
		// The listener is added before any load starts, so a fast load still reaches
		// continueStartup. A new package info request runs on its own thread only when
		// DataLoadState reports idle. When isTestDisabled is true, startup continues without
		// waiting for data.
		if (!BuildFlags.isTestDisabled()) {
			DataManager.getInstance().addListener(this::continueStartup);
			if (DataLoadState.getInstance().isIdle()) {
				new Thread(IQOSApplication::requestPackageInfo).start();
			}
		} else {
			continueStartup();
		}
	}

}
