/*
 * Stream consumer that passes each ErrorSubcode to NotificationService.handleErrorSubcode,
 * together with the service and charger record fixed at construction.
 */
package com.brarera.iqos.notification;

import com.brarera.iqos.reader.library.model.ErrorSubcode;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * One instance is bound to one charger, so forEach over its subcodes handles them all against the
 * same record. Elements that are not ErrorSubcode throw ClassCastException.
 */
final class ReaderButtonConsumer implements com.annimon.stream.function.Consumer {
    private final NotificationService notificationService;
    private final ChargerDevice storageItem;

    private ReaderButtonConsumer(final NotificationService notificationService, final ChargerDevice storageItem) {
        this.notificationService = notificationService;
        this.storageItem = storageItem;
    }

    public static com.annimon.stream.function.Consumer create(final NotificationService notificationService, final ChargerDevice storageItem) {
        return new ReaderButtonConsumer(notificationService, storageItem);
    }

    @Override
    public void accept(final Object o) {
        NotificationService.handleErrorSubcode(notificationService, storageItem, (ErrorSubcode) o);
    }
}
