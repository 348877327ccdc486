/*
 * Background request for the consumer's progress message, started by signInWith after a language
 * switch. On success the response is stored in DataManager; any other outcome gets only the base
 * handler's behaviour. Nothing waits for it, because fetchConfiguration starts right after it is
 * launched.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import android.app.Activity;

import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.p.content.ConsumerProgressMessageRequest;

final class SettingsLoadConsumer implements com.annimon.stream.function.Consumer {
    private final PinScreenPresenter presenter;

    private SettingsLoadConsumer(PinScreenPresenter presenter) {
        this.presenter = presenter;
    }

    public static com.annimon.stream.function.Consumer create(PinScreenPresenter presenter) {
        return new SettingsLoadConsumer(presenter);
    }

    @Override
    public void accept(Object value) {
        new ConsumerProgressMessageRequest(new ServiceErrorHandler() {
            @Override
            public void onSuccess(String response, int statusCode) {
                super.onSuccess(response, statusCode);
                DataManager.getInstance().storeProgress(response);
            }
        }, (Activity) value).execute();
    }
}
