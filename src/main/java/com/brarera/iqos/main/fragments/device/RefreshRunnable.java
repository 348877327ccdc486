/*
 * Runnable that passes the RefreshHandler and HapticProfileMessage captured by create to the
 * static RefreshHandler.refreshWithCommand. The message is fixed at creation, so each command
 * needs its own instance.
 */
package com.brarera.iqos.main.fragments.device;

import com.brarera.iqos.reader.holder.message.HapticProfileMessage;

final class RefreshRunnable implements Runnable {
    private final RefreshHandler presenter;
    private final HapticProfileMessage command;

    private RefreshRunnable(final RefreshHandler presenter, HapticProfileMessage command) {
        this.presenter = presenter;
        this.command = command;
    }

    public static Runnable create(RefreshHandler presenter, HapticProfileMessage command) {
        return new RefreshRunnable(presenter, command);
    }

    @Override
    public void run() {
        RefreshHandler.refreshWithCommand(presenter, command);
    }
}
