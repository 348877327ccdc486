package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.data.ProductInfo;

/**
 * A stream consumer bound to one DeviceSyncHandler. It passes each ProductInfo element to that
 * handler's syncDevice.
 */
final class RemoveDeviceConsumer implements Consumer {
    private final DeviceSyncHandler owner;

    private RemoveDeviceConsumer(DeviceSyncHandler owner) {
        // The owner is fixed at creation, so each handler needs its own instance.
        this.owner = owner;
    }

    public static Consumer create(DeviceSyncHandler owner) {
        return new RemoveDeviceConsumer(owner);
    }

    @Override
    public void accept(Object obj) {
        owner.syncDevice((ProductInfo) obj);
    }
}
