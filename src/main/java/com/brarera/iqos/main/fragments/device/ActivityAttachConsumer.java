package com.brarera.iqos.main.fragments.device;

import android.app.Activity;

import com.a.a.a.h;

/**
 * Consumer that attaches the received Activity to the presenter. Its argument must be an Activity.
 */
final class ActivityAttachConsumer implements h {
    private final DeviceProfilePresenter presenter;

    private ActivityAttachConsumer(final DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static h create(DeviceProfilePresenter presenter) {
        return new ActivityAttachConsumer(presenter);
    }

    @Override
    public void accept(Object t) {
        DeviceProfilePresenter.attachActivity(presenter, (Activity) t);
    }
}
