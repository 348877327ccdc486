/*
 * Carries a presenter and a boolean chosen at creation, and applies them to each connection the
 * stream passes in. The boolean goes unchanged into the presenter's static sendFlag together with
 * that connection.
 */
package com.brarera.iqos.main.fragments.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.service.GattConnection;

final class OwnerFlagConsumer implements Consumer {
    private final DeviceProfilePresenter presenter;
    private final boolean flag;

    private OwnerFlagConsumer(DeviceProfilePresenter presenter, boolean flag) {
        this.presenter = presenter;
        this.flag = flag;
    }

    public static Consumer create(DeviceProfilePresenter presenter, boolean flag) {
        return new OwnerFlagConsumer(presenter, flag);
    }

    @Override
    public void accept(Object s) {
        // The stream element must be a GattConnection; any other type makes the cast throw
        // ClassCastException.
        DeviceProfilePresenter.sendFlag(presenter, flag, (GattConnection) s);
    }
}
