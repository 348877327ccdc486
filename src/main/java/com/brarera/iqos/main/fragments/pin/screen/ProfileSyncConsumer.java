/*
 * Fetches the consumer profile after a correct PIN or a fingerprint match, behind a popup that
 * stays up through the following steps. On success the profile is stored. If its default locale
 * differs from the current language, the presenter switches language through signInWith; otherwise
 * it moves on to fetchConfiguration. Errors and failed responses fall back to the presenter's
 * cached terms.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import android.app.Activity;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.requests.ConsumerProfileRequest;

final class ProfileSyncConsumer implements com.annimon.stream.function.Consumer {
    private final PinScreenPresenter presenter;

    private ProfileSyncConsumer(PinScreenPresenter presenter) {
        this.presenter = presenter;
    }

    public static com.annimon.stream.function.Consumer create(PinScreenPresenter presenter) {
        return new ProfileSyncConsumer(presenter);
    }

    @Override
    public void accept(Object value) {
        final Activity activity = (Activity) value;
        final NoAnimationPopupFragment popup = new NoAnimationPopupFragment();
        // The popup is later handed to signInWith or fetchConfiguration, so it stays shown across
        // the next request.
        popup.showSafely(activity);

        new ConsumerProfileRequest(new ErrorPopupHandler(popup, null, activity) {
            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                // Both error paths use the cached terms, so a network failure still reaches either
                // the terms screen or the unlock.
                presenter.applyCachedConfig();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                super.onSuccess(response, statusCode);
                ConsumerProfile consumerProfile = ConsumerProfile.fromJson(response);
                EncryptedDataManager.getInstance().setConsumerProfile(consumerProfile);
                // A null profile skips the language check and goes to fetchConfiguration; e.g. a
                // current language "en" and a profile locale "EN" match, because case is ignored.
                if (consumerProfile != null && !LocaleManager.getInstance().getLanguage().equalsIgnoreCase(consumerProfile.getDefaultLocaleCode())) {
                    presenter.signInWith(consumerProfile.getDefaultLocaleCode(), popup);
                } else {
                    presenter.fetchConfiguration(popup);
                }
            }

            @Override
            public void onFailure(String content, int statusCode) {
                super.onFailure(content, statusCode);
                presenter.applyCachedConfig();
            }
        }, activity).execute();
    }
}
