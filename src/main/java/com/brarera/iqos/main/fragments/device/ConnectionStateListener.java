/*
 * Relays holder state changes to the presenter: each onStateChanged call passes the presenter
 * captured by create and the new HolderState to the static
 * DeviceProfilePresenter.applyHolderState.
 */
package com.brarera.iqos.main.fragments.device;

import com.brarera.iqos.reader.holder.HolderState;
import com.brarera.iqos.reader.holder.HolderStateHelper.HolderStateListener;

final class ConnectionStateListener implements HolderStateListener {
    private final DeviceProfilePresenter presenter;

    private ConnectionStateListener(final DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static HolderStateListener create(DeviceProfilePresenter presenter) {
        return new ConnectionStateListener(presenter);
    }

    @Override
    public void onStateChanged(final HolderState state) {
        DeviceProfilePresenter.applyHolderState(presenter, state);
    }
}
