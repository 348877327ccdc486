/*
 * Runs the profile detail edit screen: it loads the external consumer profile into the view's
 * container, keeps the save button's enabled state in step with validation, and on save sends
 * changes and a changed locale to the server. The field localeCode is read once in initialize and
 * is the baseline every locale comparison uses. On save, an edited profile goes to the server
 * first, and then the locale is synced if it changed. A successful locale sync updates preferences
 * and cached data, reapplies the language and restarts the app at GlobalActivity. When
 * BuildFlags.isEnabled() is true, no profile is fetched or uploaded; only the locale sync can
 * still happen.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.annimon.stream.Objects;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.obdefen.support.configurable.views.ValueHolder;
import com.obdefen.support.zip.ScreenValidator;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.p.content.ConsumerProgressMessageRequest;
import com.brarera.iqos.helpers.requests.ConsumerProfileRequest2;
import com.brarera.iqos.helpers.requests.ExternalConsumerProfileRequest;
import com.brarera.iqos.helpers.requests.ExternalConsumerProfileRequest2;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.ProfileUpdateEvent;
import com.brarera.iqos.screens.BaseScreenPresenter;

class DetailPresenter extends BaseScreenPresenter<DetailView> implements ValidationListener, DetailPresenterContract {

    static final String TAG = DetailPresenter.class.getSimpleName();

    /**
     * Locale of the cached consumer profile, captured in initialize; it stays null if no consumer
     * profile is cached, and syncLocale never updates it.
     */
    String localeCode;

    DetailPresenter(DetailView screen) {

        super(screen);
    }

    /**
     * Sends a consumer profile carrying only the new locale, using the popup the caller has
     * already shown; the popup is dismissed only on success, after the local state is updated.
     */
    private void syncLocale(Activity activity, NoAnimationPopupFragment popupFragment, final ExternalConsumerProfile profile) {

        ConsumerProfile consumerProfile = new ConsumerProfile();
        consumerProfile.setDefaultLocaleCode(profile.getDefaultLocaleCode());
        ConsumerProfileRequest2 request = new ConsumerProfileRequest2(consumerProfile, new ErrorPopupHandler(popupFragment, null, activity) {
            @Override
            public void onSuccess(String response, int statusCode) {

                super.onSuccess(response, statusCode);

                AnalyticsTracker.getInstance().trackEvent(new ProfileUpdateEvent());

                // Preferences and the cached consumer profile get the new locale before the
                // language is reapplied, so applyLanguage reads the updated value; with no cached
                // profile only the preference changes.
                AppPreferences.getInstance().setLanguage(profile.getDefaultLocaleCode());

                ConsumerProfile cachedProfile = EncryptedDataManager.getInstance().getConsumerProfile();
                if (cachedProfile != null) {
                    cachedProfile.setDefaultLocaleCode(profile.getDefaultLocaleCode());
                    EncryptedDataManager.getInstance().setConsumerProfile(cachedProfile);
                }

                // A failure to reapply the language is logged and does not stop the restart below.
                EncryptedDataManager.getInstance().clearUserContent();
                try {
                    ConfigurationManager2.getInstance().applyLanguage(activity);
                }
                catch (Exception e) {
                    AppLogger.logError(TAG, "Failed to init ConfigurationManager after language update", e);
                }
                // The stored progress message is cleared before fetchLocales asks for it again,
                // and that request runs on its own without blocking the restart.
                AppPreferences.getInstance().setProgressMessage(null);

                fetchLocales(activity);

                popupFragment.dismissSafely();

                // The restart uses the presenter's current activity rather than the captured one;
                // if the presenter has no activity by now, the popup is gone but no restart
                // happens.
                final Activity activity2 = DetailPresenter.this.getActivity();
                if (activity2 != null) {
                    // Finish and start run together on the UI thread, so the new GlobalActivity is
                    // built after the language change.
                    activity2.runOnUiThread(() -> {
                        activity2.finish();
                        activity2.startActivity(new Intent(activity2, GlobalActivity.class));
                    });
                }
            }

        }, activity);

        request.execute();
    }

    private void fetchLocales(final Context context) {

        // The raw response body is handed to DataManager.storeProgress unparsed, and only on
        // success.
        ConsumerProgressMessageRequest request = new ConsumerProgressMessageRequest(new ServiceErrorHandler() {

            @Override
            public void onSuccess(String response, int statusCode) {

                super.onSuccess(response, statusCode);
                DataManager.getInstance().storeProgress(response);
            }

        }, context);
        request.execute();
    }

    /**
     * Uploads the edited profile behind a popup, then caches the profile parsed from the server's
     * response instead of the edited one.
     */
    private void updateExternalProfile(final ExternalConsumerProfile profile) {

        runWithActivity(result -> {

            Activity activity = (Activity) result;

            NoAnimationPopupFragment popupFragment = NoAnimationPopupFragment.newInstance("");
            popupFragment.showSafely(activity);

            ExternalConsumerProfileRequest2 request = new ExternalConsumerProfileRequest2(profile, new ErrorPopupHandler(popupFragment, null, activity) {

                @Override
                public void onSuccess(String response, int statusCode) {

                    super.onSuccess(response, statusCode);

                    EncryptedDataManager.getInstance().setExternalConsumerProfile(ExternalConsumerProfile.fromJson(response));

                    // When the locale also changed, the same popup stays open and is passed to
                    // syncLocale, which dismisses it; otherwise the screen closes here on the UI
                    // thread.
                    if (hasLocaleChanged(profile)) {
                        syncLocale(activity, popupFragment, profile);
                    }
                    else {
                        AnalyticsTracker.getInstance().trackEvent(new ProfileUpdateEvent());
                        popupFragment.dismissSafely();
                        runOnUiThread(DetailPresenter.this::handleBackPress);
                    }
                }

            }, activity);

            request.execute();
        });
    }

    /**
     * Compares by toString output, so two profiles count as equal exactly when they print the
     * same; a null profile counts as unchanged and a missing cached copy counts as changed.
     */
    private boolean isProfileChanged(ExternalConsumerProfile profile) {

        boolean isChanged = false;
        if (profile != null) {
            ExternalConsumerProfile currentProfile = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
            isChanged = currentProfile == null || !Objects.equals(currentProfile.toString(), profile.toString());
        }
        return isChanged;
    }

    /**
     * Case is ignored, so "en" against "EN" is unchanged. A null new locale is never a change, but
     * if localeCode is null any non-null locale, such as "fr", counts as changed.
     */
    final boolean hasLocaleChanged(ExternalConsumerProfile profile) {

        final String localeCode = profile.getDefaultLocaleCode();
        return localeCode != null && !localeCode.equalsIgnoreCase(this.localeCode);
    }

    /**
     * Does nothing unless the container's source is an ExternalConsumerProfile.
     */
    private void saveProfile() {

        // The container saves its values before its source is read and compared.
        getScreen().getContainer().saveValues();
        final ValueHolder profile = getScreen().getContainer().getSource();

        if (profile instanceof ExternalConsumerProfile) {
            ExternalConsumerProfile consumerProfile = (ExternalConsumerProfile) profile;

            // Example: with the flag off and a profile that prints differently from the cached
            // copy, updateExternalProfile runs; with the flag on, an upload never happens and only
            // a locale change can reach the server.
            if (BuildFlags.isEnabled() || !isProfileChanged(consumerProfile)) {

                if (hasLocaleChanged(consumerProfile)) {

                    // The popup is created here because syncLocale expects one that is already
                    // showing.
                    runWithActivity(result -> {

                        Activity activity = (Activity) result;
                        NoAnimationPopupFragment popupFragmentDialog = NoAnimationPopupFragment.newInstance("");
                        popupFragmentDialog.showSafely(activity);
                        syncLocale(activity, popupFragmentDialog, consumerProfile);
                    });
                }
                else {
                    handleBackPress();
                }
            }
            else {
                updateExternalProfile(consumerProfile);
            }
        }
    }

    @Override
    public void goBack() {

        handleBackPress();
    }

    /**
     * Called by the screen validator on each change, and once from initialize so the button starts
     * in the right state.
     */
    @Override
    public void onValidationChanged(boolean isValid) {

        getScreen().getSaveButton().setEnabled(isValid);
    }

    @Override
    public void onSaveClicked() {

        // Both checks must pass; otherwise the click is ignored with no message.
        if (getScreen().getContainer().allValuesMatch() && getScreen().getContainer().isValid()) {

            saveProfile();
        }
    }

    @Override
    public void initialize() {

        // localeCode must be set before the cached profile's locale is overwritten below and
        // before the server response arrives, because both use it.
        ConsumerProfile consumerProfile = EncryptedDataManager.getInstance().getConsumerProfile();
        if (consumerProfile != null) {
            this.localeCode = consumerProfile.getDefaultLocaleCode();
        }

        // The cached profile is copied, its locale is replaced with the consumer locale and it is
        // shown at once; the server response later replaces it as the source.
        ExternalConsumerProfile externalProfile = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
        if (externalProfile != null) {
            externalProfile.setDefaultLocaleCode(localeCode);
        }

        // The server fetch runs only when the flag is off.
        if (!BuildFlags.isEnabled()) {

            runWithActivity(activity -> {

                NoAnimationPopupFragment dialogFragment = NoAnimationPopupFragment.newInstance("");
                dialogFragment.showSafely((Activity) activity);

                ExternalConsumerProfileRequest request = new ExternalConsumerProfileRequest(ExternalConsumerProfileRequest.hasFullToken(), new ErrorPopupHandler(dialogFragment, null, (Activity) activity) {

                    @Override
                    public void onSuccess(String response, int statusCode) {

                        super.onSuccess(response, statusCode);
                        dialogFragment.dismissSafely();

                        ExternalConsumerProfile externalConsumerProfile = ExternalConsumerProfile.fromJson(response);
                        // The stored value is the result of clone(), while the parsed instance
                        // goes to the screen; if cloning fails it is logged, nothing is stored and
                        // the screen still gets the profile.
                        try {
                            EncryptedDataManager.getInstance().setExternalConsumerProfile(externalConsumerProfile.clone());
                        }
                        catch (CloneNotSupportedException e) {
                            AppLogger.logError(TAG, "Failed to clone received profile", e);
                        }
                        // The displayed locale comes from the consumer profile, not from the
                        // external profile the server returned.
                        externalConsumerProfile.setDefaultLocaleCode(localeCode);

                        runOnUiThread(() -> getScreen().getContainer().setSource(externalConsumerProfile));
                    }
                }, (Activity) activity);

                request.execute();
            });
        }

        ContainerLinearLayout container = getScreen().getContainer();

        // A null cached copy is passed on as it is; the container's handling of null is its own.
        container.setSource(externalProfile);

        ScreenValidator validator = container.getScreenValidator();

        // Without a validator the save button's enabled state is never set here.
        if (validator != null) {
            validator.setValidationChangeListener(this);
            onValidationChanged(validator.isValid());
        }
    }

}
