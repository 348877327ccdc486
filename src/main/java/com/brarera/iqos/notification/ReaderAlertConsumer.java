/*
 * Stream consumer that passes each HolderSystemError to NotificationService.handleSystemError,
 * together with the service and charger record fixed at construction.
 */
package com.brarera.iqos.notification;

import com.brarera.iqos.reader.library.model.HolderSystemError;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * One instance is bound to one charger, so forEach over that charger's errors handles them all
 * against the same record. Elements that are not HolderSystemError throw ClassCastException.
 */
final class ReaderAlertConsumer implements com.annimon.stream.function.Consumer {
    private final NotificationService notificationService;
    private final ChargerDevice storageItem;

    private ReaderAlertConsumer(final NotificationService notificationService, final ChargerDevice storageItem) {
        this.notificationService = notificationService;
        this.storageItem = storageItem;
    }

    public static com.annimon.stream.function.Consumer create(final NotificationService notificationService, final ChargerDevice storageItem) {
        return new ReaderAlertConsumer(notificationService, storageItem);
    }

    @Override
    public void accept(final Object o) {
        NotificationService.handleSystemError(notificationService, storageItem, (HolderSystemError) o);
    }
}
