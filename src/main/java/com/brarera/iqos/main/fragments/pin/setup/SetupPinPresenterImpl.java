/*
 * Drives the two-step PIN setup. Each entry reads the mode and the first PIN from the screen's
 * arguments. A first four-digit entry dispatches an event that carries it to a confirm screen. A
 * matching confirmation stores the PIN and, on Android M and later, can ask for fingerprint
 * permission and offer a fingerprint popup. Every success path then goes through
 * savePinAndContinue, which waits for DataManager, moves to the UI thread, and either fetches
 * terms and conditions or opens GlobalActivity.
 */
package com.brarera.iqos.main.fragments.pin.setup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.actions.LogoutAction;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.permission.PermissionCallbackSetable;
import com.brarera.iqos.helpers.permission.PermissionHelper;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.requests.JsonCodeListResponseHandler;
import com.brarera.iqos.helpers.requests.TermsAndConditionsRequest;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SetupPinPresenterImpl extends BaseScreenPresenter<SetupPinView> implements SetupPinPresenter {

    SetupPinPresenterImpl(SetupPinView fragment) {
        super(fragment);
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onPinEntered(String pin) {
        boolean isConfirmScreen = false;
        String previousPin = null;

        Bundle args = getScreen().getArguments();

        if (args != null) {
            isConfirmScreen = args.getBoolean(SetupPinFragment.CONFIRM_SCREEN_EXTRA);
            previousPin = args.getString(SetupPinFragment.PREVIOUS_PIN_EXTRA);
        }

        // Only a four-character PIN acts; any other length returns with nothing done.
        if (pin.length() == 4) {
            if (isConfirmScreen) {
                // If the arguments are missing, previousPin is null, so equals is false and the
                // mismatch branch runs.
                if (pin.equals(previousPin)) {
                    // The PIN is saved before fingerprint is offered, so it is kept whatever the
                    // user chooses next.
                    AppPreferences.getInstance().setPin(pin);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        Activity activity = getActivity();
                        if (activity instanceof PermissionCallbackSetable) {
                            List<String> permissionsList = new ArrayList<>();
                            permissionsList.add(android.Manifest.permission.USE_FINGERPRINT);
                            PermissionHelper permissionHelper = new PermissionHelper((PermissionCallbackSetable)activity);
                            // The callback ignores the result, so granting and denying lead on
                            // alike. When the popup is shown, its listeners take over the
                            // continuation.
                            permissionHelper.setPermissions(permissionsList).setResultCallback(result -> {
                                if (!showFingerprintPopup()) {
                                    savePinAndContinue();
                                }
                            }).request();
                            // Returning here stops savePinAndContinue below from running a second
                            // time.
                            return;

                        }
                    }

                    // This is reached below API 23, or when the activity cannot receive permission
                    // callbacks.
                    savePinAndContinue();

                } else {
                    // On a mismatch the screen stays in confirm mode with the pad cleared, ready
                    // for another try.
                    getScreen().getPinAdapter().clear();
                    getScreen().getPageIndicator().deactivateAndSlideOut();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean(SetupPinFragment.CONFIRM_SCREEN_EXTRA, true);
                // The PIN goes in as a Serializable String, which the presenter reads back with
                // getString.
                bundle.putSerializable(SetupPinFragment.PREVIOUS_PIN_EXTRA, pin);

                // The screen's own event name with "isConfirmScreen" opens the confirm step and
                // passes it this bundle.
                dispatchEvent("SETUP_PIN_SCREEN", "isConfirmScreen", bundle);
                getScreen().getPinAdapter().clear();

                Handler handler = new Handler(Looper.getMainLooper());
                // The lambda calls getScreen after the one-second delay on the main looper, so the
                // indicator resets once the transition has had time to run.
                handler.postDelayed(() -> getScreen().getPageIndicator().setActiveNumber(0), 1000L);
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean isConfirmScreen = false;

        Bundle args = getScreen().getArguments();
        if (args != null) {
            isConfirmScreen = args.getBoolean(SetupPinFragment.CONFIRM_SCREEN_EXTRA);
        }

        // Back from the confirm step only pops to the setup step. Back from the setup step first
        // clears the session.
        if (isConfirmScreen) {
            popBackStack();
        } else {
            LogoutAction.clearSession(getActivity());
            handleBackPress();
        }
    }

    @Override
    public void startFingerprint() {

    }

    /**
     * Returns true only when the popup is shown, and then the popup's listeners continue the flow.
     * It returns false when there is no activity, no section+"->POPUPS" map, no configured
     * "enable_fingerprint_popup" popup, or no fingerprint hardware.
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean showFingerprintPopup() {
        Map<String, Object> pinScreenMap = ConfigurationManager2.getInstance().getSectionMap(this.getScreen().getSection() + "->POPUPS");
        Activity activity = getActivity();

        if (activity != null && pinScreenMap != null && !ConfigurationManager2.getInstance().isPopupMissing((String) pinScreenMap.get("enable_fingerprint_popup"))) {
            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                PopupTextFragment popupText = PopupTextFragment.newInstance((String) pinScreenMap.get("enable_fingerprint_popup"), true);
                // The cancel listener handles both answers. Each one records the fingerprint
                // choice and then continues.
                popupText.setCancelListener(new PopupActionListener() {
                    @Override
                    public void onPopupConfirmed() {
                        AppPreferences.getInstance().setFingerprintEnabled(true);
                        savePinAndContinue();
                    }

                    @Override
                    public void onPopupCancelled() {
                        AppPreferences.getInstance().setFingerprintEnabled(false);
                        savePinAndContinue();
                    }
                });
                // The popup cannot be dismissed, so one of the two listener paths always runs.
                popupText.setCancelable(false);
                popupText.showSafely(activity);
                return true;
            }
        }

        return false;
    }

    void savePinAndContinue() {

        // The terms check waits until DataManager reports ready.
        DataManager.getInstance().runWhenReady(() ->
                SetupPinPresenterImpl.this.postTermsCheck()
        );
    }

    void postTermsCheck() {
        Activity activity = getActivity();
        // If the activity is gone, the flow stops here. Otherwise the terms step runs on the UI
        // thread.
        if (activity != null)
            activity.runOnUiThread(SetupPinPresenterImpl.this::showTermsAndConditions);
    }

    void showTermsAndConditions() {
        // When there is no TERMS&COND section, the terms request is skipped and the main activity
        // opens.
        if (ConfigurationManager2.getInstance().getSectionMap("TERMS&COND") != null) {
            Activity activity = getActivity();
            if (activity != null) {
                // This popup is shown at once and is passed to the response handler.
                NoAnimationPopupFragment popup = new NoAnimationPopupFragment();
                popup.showSafely(activity);
                TermsAndConditionsRequest request = new TermsAndConditionsRequest(new JsonCodeListResponseHandler(popup, null, activity) {
                    @Override
                    protected void onFailure() {
                    }

                    @Override
                    protected void onSuccess(Bundle bundle) {
                        // A successful response dispatches the TERMS&COND event with the response
                        // bundle on the UI thread. An empty response opens the main activity
                        // instead.
                        super.onSuccess(bundle);
                        Activity activity = getActivity();
                        if (activity != null)
                            activity.runOnUiThread(() -> SetupPinPresenterImpl.this.dispatchEvent("TERMS&COND", null, bundle));
                    }

                    @Override
                    protected void onEmpty() {
                        openMainActivity();
                    }
                }, activity);

                request.execute();
            }
        } else {
            openMainActivity();
        }
    }

    void openMainActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, GlobalActivity.class));
            // After GlobalActivity starts, this screen either pops two back-stack entries or
            // finishes the activity, depending on the build flag.
            if(BuildFlags.isTestDisabled())
                popBackStack(2);
            else
                activity.finish();
        }
    }
}
