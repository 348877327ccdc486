package com.brarera.iqos.notification;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.DeviceRepository;

/**
 * Stores the reminder time of the given charger record when run; posted to the main looper after a
 * confirmed popup.
 */
final class DeleteItemRunnable implements Runnable {
    private final ChargerDevice storageItem;

    private DeleteItemRunnable(final ChargerDevice storageItem) {
        this.storageItem = storageItem;
    }

    public static Runnable create(final ChargerDevice storageItem) {
        return new DeleteItemRunnable(storageItem);
    }

    @Override
    public void run() {
        DeviceRepository.getInstance().updateChargerNotification6Timestamp(storageItem);
    }
}
