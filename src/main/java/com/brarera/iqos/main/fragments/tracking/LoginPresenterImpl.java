/*
 * Runs the login flow for ProgressViews. A ScreenValidator keeps the login button enabled only
 * while the fields are valid. A login request sends the email and password for a token; on success
 * the credentials and token are stored and TaskRunnable is posted to the UI thread. The static
 * helpers let the package's callback classes reach back into the presenter. performLogin issues
 * the terms request handled by TermsAndConditionsHandler, and fetchProfile loads the consumer
 * profile, syncs its locale, records the result and picks the next screen. progressDialog is
 * shared by all these steps, so each later step can dismiss or reuse the dialog opened when login
 * started.
 */
package com.brarera.iqos.main.fragments.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.zip.ScreenValidator;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.actions.LogoutAction;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.schedulers.AppStartJobService;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.requests.ConsumerProfileRequest;
import com.brarera.iqos.helpers.requests.ConsumerProfileRequest2;
import com.brarera.iqos.helpers.requests.TermsAndConditionsRequest;
import com.brarera.iqos.helpers.request.token.PasswordTokenRequest;
import com.brarera.iqos.helpers.request.token.TokenCallback;
import com.brarera.iqos.main.activities.debug.DebugConfig;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.LoginResultEvent;
import com.brarera.iqos.main.application.IQOSApplication;
import com.brarera.iqos.main.session.LoginState;
import com.brarera.iqos.reader.storage.SyncFlags;
import com.brarera.iqos.screens.BaseScreenPresenter;

class LoginPresenterImpl extends BaseScreenPresenter<ProgressViews> implements ValidationListener, LoginPresenter {
    private static final String TAG = LoginPresenterImpl.class.getSimpleName();
    /**
     * Opened in startLogin, passed to the terms and profile handlers, and dismissed in
     * onLoginSuccess; it stays null until the first network login.
     */
    NoAnimationPopupFragment progressDialog;
    /**
     * Mirrors the last validation result so the keyboard action can check it without reading the
     * button.
     */
    boolean loginEnabled;

    LoginPresenterImpl(ProgressViews screen) {
        super(screen);
        // The fields are registered and the listener is set before the first check, so the button
        // starts enabled or disabled to match the current field contents.
        final ScreenValidator validator = new ScreenValidator();
        validator.addField(getScreen().getNameField());
        validator.addField(getScreen().getValueField());
        validator.setValidationChangeListener(this);
        onValidationChanged(validator.isValid());
    }

    /**
     * The handler gets a null cancel listener, so cancelling its popup triggers nothing extra
     * here.
     */
    final void performLogin(final NoAnimationPopupFragment progressDialog, final Activity activity) {
        final TermsAndConditionsHandler termsAndConditionsHandler = new TermsAndConditionsHandler(this,
                progressDialog, null, activity);
        final TermsAndConditionsRequest request = new TermsAndConditionsRequest(termsAndConditionsHandler, activity);
        request.execute();
    }

    // Steps run later through the small callback classes of this package.
    static void openGlobalActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GlobalActivity.class));
    }

    /**
     * Reuses the dialog from startLogin rather than opening a new one.
     */
    static void checkTerms(LoginPresenterImpl presenter, Activity activity) {
        presenter.performLogin(presenter.progressDialog, activity);
    }

    static void setLoginButtonEnabled(LoginPresenterImpl presenter, boolean enabled) {
        presenter.getScreen().getSaveButton().setEnabled(enabled);
    }

    static void openGlobalActivityDirectly(Activity activity) {
        activity.startActivity(new Intent(activity, GlobalActivity.class));
    }

    /**
     * Marks the session as logged in before the profile request, then sends all analytics
     * properties without waiting for that request.
     */
    static void continueAfterLogin(LoginPresenterImpl presenter, Activity activity) {
        LoginState.set(activity, true);
        presenter.fetchProfile(activity);
        AnalyticsTracker.getInstance().sendAllProperties();
    }

    static void finishLogin(LoginPresenterImpl presenter) {
        presenter.onLoginSuccess();
    }

    /**
     * Either failure path records a failed login and logs the user out. The success path continues
     * the login even when the profile cannot be parsed.
     */
    final void fetchProfile(final Activity activity) {
        final ErrorPopupHandler callback = new ErrorPopupHandler(progressDialog, null,
                activity) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                onLoginFailed();
                LogoutAction.logOut(activity);
            }

            @Override
            public void onSuccess(String response, int code) {
                super.onSuccess(response, code);
                final ConsumerProfile profile = ConsumerProfile.fromJson(response);
                final String languageCode = LocaleManager.getInstance().getLanguage();
                // The update is sent only when the app language differs from the profile's default
                // locale, ignoring case. With app language "de" and profile "en" the update is
                // sent, but "EN" against "en" sends none.
                if (profile != null && !languageCode.equalsIgnoreCase(profile.getDefaultLocaleCode())) {
                    // The update request carries only the new locale code.
                    ConsumerProfile request = new ConsumerProfile();
                    request.setDefaultLocaleCode(languageCode);
                    final ServiceErrorHandler successHandler = new ServiceErrorHandler() {
                        @Override
                        public void onSuccess(String response, int code) {
                            super.onSuccess(response, code);
                            // The stored profile changes only after the server accepts the update,
                            // so a failed update leaves it untouched.
                            profile.setDefaultLocaleCode(languageCode);
                            EncryptedDataManager.getInstance().setConsumerProfile(profile);
                        }
                    };
                    final ConsumerProfileRequest2 request2 = new ConsumerProfileRequest2(request, successHandler,
                            activity);
                    request2.execute();
                }
                // The login is recorded and navigation happens at once, without waiting for the
                // locale update.
                onLoginSucceeded();
                navigateAfterLogin();
            }

            @Override
            public void onFailure(String failureMessage, int statusCode) {
                super.onFailure(failureMessage, statusCode);
                onLoginFailed();
                LogoutAction.logOut(activity);
            }
        };
        final ConsumerProfileRequest consumerProfileRequest = new ConsumerProfileRequest(callback, activity);
        consumerProfileRequest.execute();
    }

    @NonNull
    final String getEmail() {
        // The email is trimmed, but the password is sent exactly as typed, because spaces may be
        // part of it.
        return getScreen().getNameField().getText().toString().trim();
    }

    @NonNull
    final String getPassword() {
        return getScreen().getValueField().getText().toString();
    }

    /**
     * Also reached directly from onLoginClicked when test builds skip the network, so the dialog
     * may still be null.
     */
    final void onLoginSuccess() {
        if (progressDialog != null) {
            progressDialog.dismissSafely();
        }
        // The remembered email and encrypted data are cleared before the user is marked as logged
        // in.
        SavedCredentials.getInstance().setEmail(null);
        EncryptedDataManager.getInstance().reset();
        DataManager.getInstance().setLoggedIn(true);
        if (!BuildFlags.isTestDisabled()) {
            SyncFlags.resetSyncFlags();
            clearFields();
            // Only when the flag is off are sync flags reset, the fields cleared and the data
            // scheduler started. ActivityForwarderA runs in both cases.
            runWithActivity(AppInitConsumer.getInstance());
        }
        runWithActivity(ActivityForwarderA.create(this));
    }

    private void clearFields() {
        getScreen().getNameField().setText("");
        getScreen().getValueField().setText("");
    }

    private void navigateAfterLogin() {
        // A configured PIN setup section takes priority. Otherwise a terms section chooses
        // ActivityBackForwarder, and with neither ActivityCloseForwarder is used.
        if (ConfigurationManager2.getInstance().getSectionMap("SETUP_PIN_SCREEN") != null) {

            sendEvent("SETUP_PIN_SCREEN");
        } else {
            if (ConfigurationManager2.getInstance().getSectionMap("TERMS&COND") != null) {

                runWithActivity(ActivityBackForwarder.create(this));
            } else {
                runWithActivity(ActivityCloseForwarder.getInstance());
            }
        }
    }

    final void navigateHome() {
        runWithActivity(ActivityStopForwarder.getInstance());
    }

    /**
     * Passes true through setLoading, undoing the false that startLogin passed.
     */
    final void onLoginFailed() {
        AnalyticsTracker.getInstance().trackEvent(
                new LoginResultEvent(false));
        setLoading(true);
    }

    private void onLoginSucceeded() {
        AnalyticsTracker.getInstance().trackEvent(
                new LoginResultEvent(true));
        setLoading(true);
        // The job is scheduled only from API 21 (Lollipop) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppStartJobService.scheduleJob(IQOSApplication.getInstance());
        }
    }

    @Override
    public void bindView() {
        getScreen().getValueField().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action on the password field logs in only while the fields
                // are valid and the flag is off. Returning false lets the default action handling
                // run as well.
                if (loginEnabled && actionId == EditorInfo.IME_ACTION_DONE) {
                    if (BuildFlags.isDebugDisabled()) {
                        return false;
                    }
                    onLoginClicked();
                }
                return false;
            }
        });
        // Prefills the email remembered from an earlier visit; it is null after a successful
        // login.
        getScreen().getNameField().setText(SavedCredentials.getInstance().getEmail());
        getScreen().getNameField().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Keeps the typed email when the field leaves the window, so a recreated screen
                // can restore it.
                SavedCredentials.getInstance().setEmail(getScreen().getNameField().getValue());
            }
        });
        if (BuildFlags.isDebugDisabled()) {
            getScreen().getSaveButton().setVisibility(View.GONE);
            getScreen().getFooterView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onValidationChanged(boolean valid) {
        loginEnabled = valid;
        getScreen().getSaveButton().setEnabled(valid);
    }

    @Override
    public void onLoginClicked() {
        // Both the button and the keyboard action pass through here, so an invalid form never
        // starts a login.
        if (getScreen().getSaveButton().isEnabled()) {
            // With this flag set, no request is made: the credentials are stored and the success
            // path runs directly.
            if (BuildFlags.isTestDisabled()) {
                AppPreferences.getInstance().saveLoginCredentials(getEmail(), getPassword());
                onLoginSuccess();
            } else {
                final Activity activity = getActivity();
                if (activity != null) {
                    // Preferences, locale and configuration for this email are reloaded before the
                    // token request starts.
                    LogoutAction.restorePreferences(getEmail(), activity);
                    LocaleManager.getInstance().init((Context) activity);
                    ConfigurationManager2.getInstance().reloadConfiguration(activity);
                }
                startLogin();
            }
        }
    }

    @Override
    public void onRegisterClicked() {
        final Activity activity = getActivity();
        // Navigation happens only when the host activity implements NavigationCallback; otherwise
        // the tap does nothing.
        if (activity instanceof NavigationCallback) {
            Bundle args = new Bundle();
            // Tells the registration web view that it was opened from login.
            args.putBoolean("REGISTRATION_WEB_VIEW_IS_FROM_LOGIN", true);
            ((NavigationCallback) activity).navigate("REGISTER_WEB_VIEW", args);
        }
    }

    @Override
    public void onForgotPasswordClicked() {
        final Activity activity = getActivity();
        if (activity instanceof NavigationCallback) {
            ((NavigationCallback) activity).navigate("FORGOT_PASSWORD", null);
        }
    }

    @Override
    public void hideLoginButton() {
        // Clears any running fade first, so it cannot make the button visible again while the
        // keyboard is open.
        getScreen().getSaveButton().clearAnimation();
        getScreen().getSaveButton().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoginButton() {
        if (BuildFlags.isDebugDisabled()) {
            getScreen().getSaveButton().clearAnimation();
            getScreen().getSaveButton().setVisibility(View.GONE);
        } else {
            new ViewAnimator()
                    .fade(0f, 1f)
                    .start(getScreen().getSaveButton());
        }
    }

    @Override
    public void fillDebugCredentials() {
        final DebugConfig debugConfig = com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().getDebugConfig();
        if (debugConfig != null && debugConfig.hasSelectedUser()) {
            final String user = debugConfig.getSelectedUser();
            // The selected user is read as an email and a password separated by a newline.
            final String[] placeholder = user.split("\n");
            getScreen().getNameField().setText(placeholder[0]);
            getScreen().getValueField().setText(placeholder[1]);
        }
    }

    private void setLoading(boolean set) {
        // The flag is passed to BooleanTaskRunnable on the UI thread.
        runOnUiThread(BooleanTaskRunnable.create(this, set));
    }

    private void startLogin() {
        final Activity activity = getActivity();
        // Does nothing when the presenter has no activity.
        if (activity != null) {
            setLoading(false);
            // An existing dialog that is still added is reused, so repeated taps do not stack
            // popups.
            if (progressDialog == null || !progressDialog.isAdded()) {
                progressDialog = NoAnimationPopupFragment.newInstance("AUTHENTICATION_PROGRESS_POPUP");
                progressDialog.showSafely(activity);
            }
            final PasswordTokenRequest tokenRequest = new PasswordTokenRequest(getEmail(), getPassword(), PasswordTokenRequest.buildConfig(),
                    new ErrorPopupHandler(progressDialog, NoOpCallback.getInstance(), activity) {
                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            onLoginFailed();
                        }

                        @Override
                        public void onSuccess(String response, int code) {
                            super.onSuccess(response, code);
                            // Credentials and token are stored before the next step, which runs on
                            // the UI thread through TaskRunnable.
                            AppPreferences.getInstance().saveLoginCredentials(getEmail(), getPassword());
                            TokenCallback.saveToken(response);
                            runOnUiThread(TaskRunnable.create(LoginPresenterImpl.this));
                        }

                        @Override
                        public void onFailure(String failureMessage, int statusCode) {
                            super.onFailure(failureMessage, statusCode);
                            onLoginFailed();
                        }
                    }, activity);
            tokenRequest.execute();
        }
    }

}
