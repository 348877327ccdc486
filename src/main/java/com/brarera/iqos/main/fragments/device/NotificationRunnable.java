/*
 * Runnable that calls the static RefreshHandler.notifyUpdate with the RefreshHandler captured at
 * creation and stored in the field named presenter.
 */
package com.brarera.iqos.main.fragments.device;

final class NotificationRunnable implements Runnable {
    private final RefreshHandler presenter;

    private NotificationRunnable(final RefreshHandler presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(RefreshHandler presenter) {
        return new NotificationRunnable(presenter);
    }

    @Override
    public void run() {
        RefreshHandler.notifyUpdate(presenter);
    }
}
