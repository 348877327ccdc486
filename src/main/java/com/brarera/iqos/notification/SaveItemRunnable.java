/*
 * Runnable that hands one charger record to DeviceRepository.markNotification6Reminded when run.
 */
package com.brarera.iqos.notification;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.DeviceRepository;

/**
 * Posted to the main looper when a section 2 popup is cancelled, after the remind flag has been
 * turned off on the record.
 */
final class SaveItemRunnable implements Runnable {
    private final ChargerDevice storageItem;

    private SaveItemRunnable(final ChargerDevice storageItem) {
        this.storageItem = storageItem;
    }

    public static Runnable create(final ChargerDevice storageItem) {
        return new SaveItemRunnable(storageItem);
    }

    @Override
    public void run() {
        DeviceRepository.getInstance().markNotification6Reminded(storageItem);
    }
}
