/*
 * Stream consumer that passes each ErrorCategory to NotificationService.handleErrorCategory,
 * together with the service and charger record fixed at construction.
 */
package com.brarera.iqos.notification;

import com.brarera.iqos.reader.library.model.ErrorCategory;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * One instance is bound to one charger, so forEach over its categories handles them all against
 * the same record. Elements that are not ErrorCategory throw ClassCastException.
 */
final class ReaderStateConsumer implements com.annimon.stream.function.Consumer {
    private final NotificationService notificationService;
    private final ChargerDevice storageItem;

    private ReaderStateConsumer(final NotificationService notificationService, final ChargerDevice storageItem) {
        this.notificationService = notificationService;
        this.storageItem = storageItem;
    }

    public static com.annimon.stream.function.Consumer create(final NotificationService notificationService, final ChargerDevice storageItem) {
        return new ReaderStateConsumer(notificationService, storageItem);
    }

    @Override
    public void accept(final Object o) {
        NotificationService.handleErrorCategory(notificationService, storageItem, (ErrorCategory) o);
    }
}
