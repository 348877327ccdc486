/*
 * Consumer that DevicesPresenterImpl.resume hands to runWithActivity: it shows the progress
 * animation, casts its argument to Activity and executes a consumer-products request whose
 * callback is a ConnectionErrorCallback bound to the presenter.
 */
package com.brarera.iqos.main.fragments.profile.devices;

import android.app.Activity;

import com.brarera.iqos.helpers.devicesync.ConsumerProductsRequest2;

final class FetchDevicesConsumer implements com.annimon.stream.function.Consumer {

    private final DevicesPresenterImpl presenter;

    private FetchDevicesConsumer(final DevicesPresenterImpl presenter) {
        this.presenter = presenter;
    }

    static com.annimon.stream.function.Consumer create(final DevicesPresenterImpl presenter) {
        return new FetchDevicesConsumer(presenter);
    }

    @Override
    public void accept(final Object o) {
        presenter.showProgress();
        Activity activity = (Activity) o;
        new ConsumerProductsRequest2(ConsumerProductsRequest2.hasFullToken(), presenter.new ConnectionErrorCallback(), activity).execute();
    }
}
