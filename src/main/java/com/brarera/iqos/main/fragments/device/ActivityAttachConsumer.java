/*
 * Adapts a Stream Consumer to the static DeviceProfilePresenter.attachActivity, passing the
 * presenter captured at creation and each accepted item cast to Activity.
 */
package com.brarera.iqos.main.fragments.device;

import android.app.Activity;

import com.annimon.stream.function.Consumer;

final class ActivityAttachConsumer implements Consumer {
    private final DeviceProfilePresenter presenter;

    private ActivityAttachConsumer(final DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(DeviceProfilePresenter presenter) {
        return new ActivityAttachConsumer(presenter);
    }

    @Override
    public void accept(Object t) {
        // The Consumer is raw and takes Object, so a non-Activity item throws ClassCastException
        // here.
        DeviceProfilePresenter.attachActivity(presenter, (Activity) t);
    }
}
