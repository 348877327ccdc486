/*
 * Base for screens that need a live session. It keeps the session registered, logs out when
 * authorisation is lost, and sends the user to PIN entry after a timeout. onCreate reads the two
 * intervals once per process and starts periodicCheck. onResume registers a local not-authorised
 * receiver, checks stored credentials, then either opens ENTER_PIN_SCREEN or reloads data and
 * shows pending terms. onPause unregisters the receiver and records when the screen stopped. The
 * timing fields and the request-code map are static and shared by every subclass instance.
 */
package com.brarera.iqos.main.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;
import com.brarera.iqos.helpers.popup.dialog.CancelablePopupFragment;
import com.brarera.iqos.helpers.popup.dialog.session.SessionExpiredPopup;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.requests.JsonCodeListResponseHandler;
import com.brarera.iqos.helpers.requests.RegisterValidSessionRequest;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.application.IQOSApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class ProtectedIQOSActivity extends AbstractIQOSActivity {
	private static final String LOG_TAG = ProtectedIQOSActivity.class.getSimpleName();
	private static Long lastUnlockTime;
	private static long pausedAt;
	private static Integer checkInterval;
	private static Integer idleTimeout;
	/**
	 * Keys are held weakly, so a tracked list does not keep a destroyed activity in memory.
	 */
	private static WeakHashMap<Activity, List<Integer>> requestCodesByActivity = 
			new WeakHashMap<Activity, List<Integer>>();
	private boolean isPaused;
	protected boolean pinLoginActive;
	protected String pendingSection;
	protected Runnable pendingSectionCallback;
	protected boolean pendingSectionFlag;
	private Handler handler;
	private Runnable pendingAction;
	
	private final Runnable periodicCheck = new Runnable() {
		
		@Override
		public void run() {
			long time = System.currentTimeMillis();
			
			// With checkInterval at 300000 ms and the last ping 310000 ms ago, a request is sent
			// and the timer restarts; at 200000 ms nothing is sent. A paused screen never sends.
			if( !isPaused && time - (lastUnlockTime) >= checkInterval ){
				RegisterValidSessionRequest request = 
						new RegisterValidSessionRequest( new ServiceErrorHandler(){}, 
								ProtectedIQOSActivity.this );
				request.execute();
				
				lastUnlockTime = time;
			}
				
			handler.postDelayed( this, checkInterval );
		}
	};

	/**
	 * The receiver is registered before the credential check so that a later ACTION_NOT_AUTHORISED
	 * broadcast is caught. Unless BuildFlags.isTestDisabled() is true, a missing PIN or missing
	 * credentials force a logout and the method returns false.
	 */
	private boolean ensureAuthorised() {
		LocalBroadcastManager.getInstance( this ).registerReceiver(
				notAuthorisedReceiver, new IntentFilter( "ACTION_NOT_AUTHORISED" ) );

		IQOSApplication.setActive( true );
		
		if( !BuildFlags.isTestDisabled() && !AppPreferences.getInstance().hasPinAndCredentials() ){
			forceLogout();
			
			return false;
		}
		
		return true;
	}

	private void unregisterAuthReceiver(){
		try{
			LocalBroadcastManager.getInstance( this ).unregisterReceiver( notAuthorisedReceiver );
		}catch( Exception e ){
			Log.e( LOG_TAG, "Can't unregister receiver", e );
		}

		IQOSApplication.setActive( false );
	}
    
	private BroadcastReceiver notAuthorisedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregistering before logout means a second broadcast arriving afterwards does not
			// start a second logout.
			unregisterAuthReceiver();

			forceLogout();
		}
	};

	private void forceLogout() {
		Lifecycle.setCurrentActivity( null );
		
		// The current activity is cleared first; the session-expired popup is shown from the
		// callback passed to clearData.
		DataManager.getInstance().clearData( () -> SessionExpiredPopup.show( ProtectedIQOSActivity.this ) );
		
		return;
	}

	/**
	 * Each activity has its own list. A code added twice is stored twice, and untrackRequestCode
	 * removes one copy per call.
	 */
	public synchronized void trackRequestCode( int request ){
		List<Integer> set = requestCodesByActivity.get( this );
		
		if( set == null ){
			set = new ArrayList<Integer>();
			
			set.add( request );
			requestCodesByActivity.put( this, set );
		}else{
			set.add( request );
		}
	}

	protected void disposeBinding( CancelablePopupFragment binding ) {
		if( binding != null ){
			binding.dismissSafely();
		}
	}
	
	public void setPendingAction( Runnable action ) {
		pendingAction = action;
	}

	public void openSection( String section ) {
		scheduleSection( section, true );
	}
	
	public void scheduleSection( String section, boolean allowOpen ) {
		setPendingSection( section, allowOpen, null );
	}
	
	public void setPendingSection( String section, boolean allowOpen, Runnable callback ) {
		pendingSection = section;
		pendingSectionFlag = allowOpen;
		pendingSectionCallback = callback;
	}
	
	public void setPinLoginActive( boolean pinLoginActive ) {
		this.pinLoginActive = pinLoginActive;
	}

	public synchronized void untrackRequestCode( int request ){
		List<Integer> set = requestCodesByActivity.get( this );

		if( set != null ){
			// The Integer cast makes this remove the value rather than the element at that index:
			// with codes [10, 3], untracking 3 removes the 3, not the entry at index 3.
			set.remove( (Integer) request );
			requestCodesByActivity.put( this, set );
		}
	}

	public synchronized boolean hasRequestCode(int request) {
		List<Integer> set = requestCodesByActivity.get( this );
		
		return set != null && set.contains( request );
	}

	public boolean isPaused() {
		return isPaused;
	}
	
	protected boolean hasPendingSection() {
		return pendingSection != null && pendingSectionFlag;
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		
		switch( requestCode ){
			// Goes back to PreSignUpActivity and closes this screen when the result is not 7 and
			// the terms are still not accepted. For request code 4, any result other than 5 does
			// the same.
			case 6:
				if( resultCode != 7
						&& AppPreferences.getInstance().isTermsNotAccepted() ) {
                    startActivity( PreSignUpActivity.class );
                    finish();
				}
				break;
			case 4:
				if( resultCode != 5 ) {
					startActivity( PreSignUpActivity.class );
					finish();
				}
				break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		if(!BuildFlags.isTestDisabled()){
			// These are computed only once per process because the fields are static; 5 configured
			// minutes become 5 × 60000 = 300000 ms.
			if(checkInterval == null) {
				checkInterval = ConfigurationManager2.getInstance().getActiveSessionMinutes() * 60000;
			}
			
			if(idleTimeout == null) {
				idleTimeout = ConfigurationManager2.getInstance().getSleepSessionMinutes() * 60000;
			}
			
			if(lastUnlockTime == null) {
				lastUnlockTime = System.currentTimeMillis();
			}
			
			// With an interval of 1000 ms or less, no handler is created and no periodic check
			// runs; onDestroy handles a null handler.
			if( checkInterval > 1000 ){
				handler = new Handler();
				handler.postDelayed( periodicCheck, checkInterval );
			}
		}else{
			checkInterval = 0;
			lastUnlockTime = 0L;
			idleTimeout = 0;
			pausedAt = 0;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(!BuildFlags.isTestDisabled() && handler != null) {
			handler.removeCallbacks( periodicCheck );
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;

		// Skipped while PIN login is active, so pausing the PIN screen does not update the stored
		// timestamp.
		if(!pinLoginActive) {
			AppPreferences.getInstance().markTimestampNow();
		}
		
		unregisterAuthReceiver();
		pausedAt = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;

		long time = System.currentTimeMillis();
		// After a pause longer than idleTimeout, lastUnlockTime restarts from now, so the next
		// periodic check waits a full checkInterval before sending.
		if( time - pausedAt > idleTimeout ){
			lastUnlockTime = System.currentTimeMillis();
		}
		
		if( ensureAuthorised() ){
			// An expired timeout clears loaded data and opens the PIN section. If that section is
			// missing from the configuration, only an error is logged and the screen stays as it
			// is.
			if( AppPreferences.getInstance().isTimeoutExpired() ){
				pinLoginActive = true;

                if( ConfigurationManager2.getInstance()
                    .getSectionMap( "ENTER_PIN_SCREEN" ) != null )
                {
                    DataManager.getInstance().clearData( null );
                    navigate( "ENTER_PIN_SCREEN", null );
                }else{
                    Log.e( LOG_TAG, "Can't open PIN-Login screen. Section is missing" );
                }
			}else {
				AppPreferences.getInstance().blockTimeout();
				pinLoginActive = false;
				
				refreshData();

				String terms = AppPreferences.getInstance().getTermsResponse();

				// Requiring a length over 2 skips an empty JSON array such as "[]"; otherwise the
				// stored terms response is parsed and the terms section is opened with its version
				// bundle.
				if (terms != null && terms.length() > 2) {
					Gson gson = new Gson();
					JsonArray arr = gson.fromJson(terms, JsonArray.class);

					navigate("TERMS&COND",
							JsonCodeListResponseHandler.parseVersionBundle(arr));
				}
			}
		}
	}

	public boolean isPinLoginActive() {
		return pinLoginActive;
	}

	public void refreshData() {
		if( !BuildFlags.isTestDisabled() ){
            DataManager.getInstance().loadData( true );
        }
	}
	
	public void syncData() {
		DataManager.getInstance().synchronize();
	}
}
