/*
 * Stream consumer that passes each ChargerDevice, with the service given at construction, to
 * NotificationService.handleStorageItem.
 */
package com.brarera.iqos.notification;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Unlike the reader consumers, it holds no charger, since the record is the stream element itself;
 * other element types throw ClassCastException.
 */
final class StorageItemConsumer implements com.annimon.stream.function.Consumer {
    private final NotificationService notificationService;

    private StorageItemConsumer(final NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public static com.annimon.stream.function.Consumer create(final NotificationService notificationService) {
        return new StorageItemConsumer(notificationService);
    }

    @Override
    public void accept(final Object o) {
        NotificationService.handleStorageItem(notificationService, (ChargerDevice) o);
    }
}
