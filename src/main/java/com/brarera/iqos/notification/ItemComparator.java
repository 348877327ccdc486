/*
 * Shared comparator that orders PendingNotification entries through
 * NotificationService.compareNotifications.
 */
package com.brarera.iqos.notification;

import java.util.Comparator;

/**
 * It has no state, so the single instance is reused for every sort. Elements of any other type
 * throw ClassCastException.
 */
final class ItemComparator implements Comparator {
    private static final ItemComparator instance = new ItemComparator();

    private ItemComparator() {
    }

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return NotificationService.compareNotifications((NotificationService.PendingNotification) o1, (NotificationService.PendingNotification) o2);
    }
}
