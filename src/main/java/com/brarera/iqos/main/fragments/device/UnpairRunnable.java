/*
 * Runnable that calls the static UnpairHandler.performUnpair with the UnpairHandler captured at
 * creation, so the unpair can be queued as a task.
 */
package com.brarera.iqos.main.fragments.device;

final class UnpairRunnable implements Runnable {
    private final UnpairHandler presenter;

    private UnpairRunnable(final UnpairHandler presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(UnpairHandler presenter) {
        return new UnpairRunnable(presenter);
    }

    @Override
    public void run() {
        UnpairHandler.performUnpair(presenter);
    }
}
