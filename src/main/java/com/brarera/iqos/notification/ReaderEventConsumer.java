/*
 * Stream consumer that passes each ChargerError to NotificationService.handleChargerError,
 * together with the service and charger record fixed at construction.
 */
package com.brarera.iqos.notification;

import com.brarera.iqos.reader.library.model.ChargerError;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * One instance is bound to one charger, so forEach over its errors handles them all against the
 * same record. Elements that are not ChargerError throw ClassCastException.
 */
final class ReaderEventConsumer implements com.annimon.stream.function.Consumer {
    private final NotificationService notificationService;
    private final ChargerDevice storageItem;

    private ReaderEventConsumer(final NotificationService notificationService, final ChargerDevice storageItem) {
        this.notificationService = notificationService;
        this.storageItem = storageItem;
    }

    public static com.annimon.stream.function.Consumer create(final NotificationService notificationService, final ChargerDevice storageItem) {
        return new ReaderEventConsumer(notificationService, storageItem);
    }

    @Override
    public void accept(final Object o) {
        NotificationService.handleChargerError(notificationService, storageItem, (ChargerError) o);
    }
}
