/*
 * Drives the PIN screen and the work that follows a correct PIN. A matching PIN either unlocks at
 * once or, depending on a build flag, first syncs the consumer profile, which may switch language,
 * and then fetches terms and conditions, leading either to the terms screen or to onUnlocked.
 * Three wrong four-digit PINs start a logout. On API 23 and up, a fingerprint listen backed by a
 * key that requires user authentication can start the same profile sync. State shared across these
 * steps is the cancellation signal, the failed-attempt count and recreateOnFinish, which makes the
 * activity recreate when unlocking or terms navigation finishes.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.popup.dialog.CancelablePopupFragment;
import com.brarera.iqos.helpers.actions.LogoutAction;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.requests.JsonCodeListResponseHandler;
import com.brarera.iqos.helpers.requests.TermsAndConditionsRequest;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.PinResultEvent;
import com.brarera.iqos.main.fragments.pin.PinController;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

class PinScreenPresenter extends BaseScreenPresenter<PinScreenView> implements PinController {
    private static final String KEY_ALIAS = "FINGERPRINT";
    private static final String LOG_TAG = PinScreenPresenter.class.getSimpleName();
    /**
     * Set only by signInWith after a language switch; read by onUnlocked and by the terms
     * navigation to recreate the activity.
     */
    boolean recreateOnFinish;
    /**
     * Counts wrong four-digit PINs; at three a logout starts.
     */
    private int failedAttempts;
    /**
     * Non-null only while a fingerprint listen is running; cancelFingerprint cancels and clears
     * it.
     */
    private CancellationSignal cancellationSignal;

    PinScreenPresenter(PinScreenView view) {
        super(view);
    }

    /**
     * Generates an AES key under KEY_ALIAS in the Android keystore for CBC with PKCS7 padding,
     * usable only after user authentication, and returns the loaded keystore. Any failure is
     * logged and gives null, which stops fingerprint setup.
     */
    @TargetApi(23)
    @Nullable
    private KeyStore createKey() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to get KeyGenerator instance", e);
            keyStore = null;
        }
        return keyStore;
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher in encrypt mode with the key made by createKey. Because that
     * key requires user authentication, the fingerprint prompt authorises it through the
     * CryptoObject. Returns null on any failure.
     */
    @TargetApi(23)
    @Nullable
    private Cipher createCipher(KeyStore keyStore) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_ALIAS, null));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to init Cipher", e);
            cipher = null;
        }
        return cipher;
    }

    /**
     * Cancels a running fingerprint listen, if any, and clears the signal, so a second call does
     * nothing.
     */
    private void cancelFingerprint() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Leaves the PIN screen and reopens the app. On a GlobalActivity it clears the PIN-login and
     * lock flags, hides the blocking view, restarts services, refreshes the current fragment on
     * the UI thread, may navigate to coachmarks and flushes pending contents. Other activities get
     * only the base back handling. In both cases the activity is recreated last when
     * recreateOnFinish is set.
     */
    void onUnlocked(Activity activity) {
        // Stops fingerprint listening first, so a late fingerprint match cannot start a second
        // profile sync after the unlock.
        cancelFingerprint();
        popBackStack();
        AppPreferences.getInstance().blockTimeout();
        if (activity instanceof GlobalActivity) {
            GlobalActivity globalActivity = (GlobalActivity) activity;
            globalActivity.setPinLoginActive(false);
            GlobalActivity.contentLocked = false;
            globalActivity.setBlockingVisible(false);
            globalActivity.restartServices();
            globalActivity.runOnUiThread(GlobalActivityRunnable.create(globalActivity));
            if (AppPreferences.getInstance().shouldShowCoachmarks())
                globalActivity.navigate("TRIGGERED_COACHMARKS", null);
            globalActivity.flushPendingContents();
            if (recreateOnFinish)
                activity.recreate();
        } else {
            super.handleBackPress();
            if (recreateOnFinish)
                activity.recreate();
        }
    }

    /**
     * Posts terms navigation to the UI thread; without an activity the step is dropped.
     */
    private void proceedToTerms(Bundle versionBundle) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(TermsNavigationRunnable.create(this, activity, versionBundle));
        }
    }

    /**
     * Last network step after a correct PIN. When terms are not accepted, it requests them:
     * success opens the terms screen, request failure falls back to the cached response, and an
     * empty result goes to the unlock path. When terms are already accepted, the popup is
     * dismissed and the screen unlocks. With no activity, only the popup is dismissed.
     */
    void fetchConfiguration(final CancelablePopupFragment popup) {
        final Activity activity = getActivity();
        if (activity != null) {
            if (AppPreferences.getInstance().isTermsNotAccepted()) {
                new TermsAndConditionsRequest(new JsonCodeListResponseHandler(popup, null, activity) {
                    @Override
                    protected void onFailure() {
                        applyCachedConfig();
                    }

                    @Override
                    protected void onSuccess(Bundle versionBundle) {
                        // The base handler runs first, then the terms screen is opened with the
                        // parsed version bundle.
                        super.onSuccess(versionBundle);
                        proceedToTerms(versionBundle);
                    }

                    @Override
                    protected void showServiceError(String message) {
                        // No error popup: a failed request falls back to the cached terms.
                    }

                    @Override
                    protected void onEmpty() {
                        // An empty response goes straight to the unlock path.
                        onLoadFailed();
                    }
                }, activity).execute();
            } else {
                // No request runs in this branch, so the popup is dismissed here before unlocking.
                popup.dismissSafely();
                onLoadFailed();
            }
        } else {
            popup.dismissSafely();
        }
    }

    /**
     * Starts a fingerprint listen only when there is an activity, the permission is granted and
     * fingerprint is turned on in preferences. With no enrolled fingerprints a toast is shown. A
     * failed enrolment check, key or cipher ends the attempt without showing the fingerprint view.
     */
    @TargetApi(23)
    private void authenticateWithFingerprint(final Activity activity) {
        if (activity != null
                && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && AppPreferences.getInstance().isFingerprintEnabled()) {
            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null) {
                AppLogger.logDebug(LOG_TAG, "FingerprintManager is null");
            } else {
                try {
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        Toast.makeText(activity, "Register at least one fingerprint in Settings", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    AppLogger.logError(LOG_TAG, "Fingerprints check failed", e);
                    return;
                }

                KeyStore keyStore = createKey();
                if (keyStore != null) {
                    Cipher cipher = createCipher(keyStore);
                    if (cipher != null) {
                        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        getScreen().getFingerprintView().setVisibility(View.VISIBLE);
                        // The cancellation signal is kept, so an earlier listen is cancelled
                        // before a new one starts and on unlock.
                        cancelFingerprint();
                        cancellationSignal = new CancellationSignal();
                        // Error, failure and help callbacks only show toasts and look up the
                        // activity again, since the listen can outlive it; a success runs the same
                        // profile sync as a correct PIN.
                        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                                new FingerprintManager.AuthenticationCallback() {
                                    @Override
                                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                                        Activity activity = getActivity();
                                        if (activity != null)
                                            Toast.makeText(activity, errString, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAuthenticationFailed() {
                                        Activity activity = getActivity();
                                        if (activity != null)
                                            Toast.makeText(activity, "Authentication failed", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                                        Activity activity = getActivity();
                                        if (activity != null)
                                            Toast.makeText(activity, helpString, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                                        loadProfile();
                                    }
                                }, null);
                    }
                }
            }
        }
    }

    /**
     * Switches to the profile's language and restarts loading. It sets the language, reinitialises
     * configuration (a failure is only logged), clears stored user content, flags the activity for
     * recreation, clears the progress message and fetches it again in the background. It then
     * continues with fetchConfiguration using the same popup.
     */
    void signInWith(String lang, CancelablePopupFragment pb) {
        AppPreferences.getInstance().setLanguage(lang);
        try {
            ConfigurationManager2.getInstance().init((Context) getActivity());
        } catch (Exception e) {
            AppLogger.logError(LOG_TAG, "Failed to init ConfigurationManager", e);
        }
        EncryptedDataManager.getInstance().clearUserContent();
        recreateOnFinish = true;
        AppPreferences.getInstance().setProgressMessage(null);
        loadSettings();
        fetchConfiguration(pb);
    }

    @Override
    public void onViewCreated() {
        // Locks content while the PIN screen is shown; onUnlocked clears the flag.
        if (getActivity() instanceof GlobalActivity)
            GlobalActivity.contentLocked = true;
    }

    @Override
    public void onPinEntered(String enteredPin) {
        // Called after each digit, so any prefix that isPinMatching accepts unlocks at once; a
        // mismatch shorter than four digits does nothing.
        if (AppPreferences.getInstance().isPinMatching(enteredPin)) {
            AnalyticsTracker.getInstance().trackEvent(new PinResultEvent(true));
            // With this flag set, the profile sync and terms steps are skipped and the screen
            // unlocks directly.
            if (BuildFlags.isTestDisabled())
                onUnlocked(getActivity());
            else
                loadProfile();
        } else if (enteredPin.length() == 4) {
            AnalyticsTracker.getInstance().trackEvent(new PinResultEvent(false));
            failedAttempts += 1;
            // A wrong full PIN empties the buffer and resets the indicator so typing can start
            // over; e.g. the third wrong PIN raises failedAttempts to 3 and starts the logout.
            getScreen().getPinAdapter().clear();
            getScreen().getPageIndicator().deactivateAndSlideOut();
            if (failedAttempts >= 3) {
                Activity activity = getActivity();
                if (activity != null)
                    new LogoutAction(activity).onPopupConfirmed();
            }
        }
    }

    @Override
    public void startFingerprint() {
        // The fingerprint APIs used here exist from API 23, so older devices get only the PIN pad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            authenticateWithFingerprint(getActivity());
    }

    @Override
    public void onBackPressed() {
        // Going back from the PIN screen logs the user out instead of returning to content.
        LogoutAction.logOut(getActivity());
    }

    /**
     * Both loaders run through runWithActivity, whose value the consumers cast to Activity. This
     * one refetches the progress message; loadProfile starts the profile sync.
     */
    private void loadSettings() {
        runWithActivity(SettingsLoadConsumer.create(this));
    }

    private void loadProfile() {
        runWithActivity(ProfileSyncConsumer.create(this));
    }

    /**
     * Fallback when the profile or terms request fails. A stored terms response longer than two
     * characters, so more than an empty array "[]", is parsed into a version bundle and opens the
     * terms screen. A null or shorter response goes to the unlock path.
     */
    void applyCachedConfig() {
        String termsAndConditionsResponse = AppPreferences.getInstance().getTermsResponse();
        if (termsAndConditionsResponse != null && termsAndConditionsResponse.length() > 2) {
            proceedToTerms(JsonCodeListResponseHandler.parseVersionBundle(GsonInstrumentation.fromJson(new Gson(), termsAndConditionsResponse, JsonArray.class)));
        } else
            onLoadFailed();
    }

    /**
     * Posts onUnlocked to the UI thread, so every route that ends here unlocks the screen; without
     * an activity nothing runs.
     */
    private void onLoadFailed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(PinCompleteRunnable.create(this, activity));
        }
    }
}
