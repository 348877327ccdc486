/*
 * Consumer that passes each accepted Activity, together with the presenter and Set captured at
 * creation, to the static DeviceProfilePresenter.unbindActivities.
 */
package com.brarera.iqos.main.fragments.device;

import android.app.Activity;

import com.annimon.stream.function.Consumer;

import java.util.Set;

final class ActivityConsumer implements Consumer {
    private final DeviceProfilePresenter presenter;
    /**
     * Held by reference, so unbindActivities gets the creator's own Set, not a snapshot.
     */
    private final Set activities;

    private ActivityConsumer(final DeviceProfilePresenter presenter, Set activities) {
        this.presenter = presenter;
        this.activities = activities;
    }

    public static Consumer create(DeviceProfilePresenter presenter, Set activities) {
        return new ActivityConsumer(presenter, activities);
    }

    @Override
    public void accept(Object t) {
        DeviceProfilePresenter.unbindActivities(presenter, activities, (Activity) t);
    }
}
