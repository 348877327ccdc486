/*
 * Handles each FAILED product from onSuccess. It deletes manual devices matching the product
 * through the handler. Only when something was deleted and a context exists does it pass the
 * product to DeviceRegistrationScheduler.handleFailure.
 */
package com.brarera.iqos.helpers.devicesync;

import android.content.Context;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.schedulers.DeviceRegistrationScheduler;

final class ScheduleConsumer implements Consumer {

    private final DeviceSyncHandler handler;

    private ScheduleConsumer(DeviceSyncHandler handler) {
        this.handler = handler;
    }

    public static Consumer of(DeviceSyncHandler handler) {
        return new ScheduleConsumer(handler);
    }

    @Override
    public void accept(Object product) {
        // A failed product with no matching manual device is ignored entirely.
        if (handler.applyToMatchingDevices((ProductInfo) product)) {
            Context context = DataManager.getInstance().getContext();
            if (context != null) {
                DeviceRegistrationScheduler.getInstance(context).handleFailure((ProductInfo) product);
            }
        }
    }
}
