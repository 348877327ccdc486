/*
 * Runnable that calls the static RefreshHandler.showDevice with the RefreshHandler captured by
 * create, so the call can run later as a task.
 */
package com.brarera.iqos.main.fragments.device;

final class ShowRunnable implements Runnable {
    private final RefreshHandler presenter;

    private ShowRunnable(final RefreshHandler presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(RefreshHandler presenter) {
        return new ShowRunnable(presenter);
    }

    @Override
    public void run() {
        RefreshHandler.showDevice(presenter);
    }
}
