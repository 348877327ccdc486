package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Must run after HasStateFilter: it reads the holder's serial without a null check.
 */
final class SettingsKeyMapper implements q {
    private static final SettingsKeyMapper INSTANCE = new SettingsKeyMapper();

    private SettingsKeyMapper() {}

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return ((ChargerDevice) obj).getHolderDevice().getSerialNumber();
    }
}
