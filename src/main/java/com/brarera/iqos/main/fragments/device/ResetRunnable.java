/*
 * Runnable that calls the static RefreshHandler.resetSettings with the RefreshHandler captured at
 * creation, so the reset can run as a task.
 */
package com.brarera.iqos.main.fragments.device;

final class ResetRunnable implements Runnable {
    private final RefreshHandler presenter;

    private ResetRunnable(final RefreshHandler presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(RefreshHandler presenter) {
        return new ResetRunnable(presenter);
    }

    @Override
    public void run() {
        RefreshHandler.resetSettings(presenter);
    }
}
