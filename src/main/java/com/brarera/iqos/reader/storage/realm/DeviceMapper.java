package com.brarera.iqos.reader.storage.realm;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

/**
 * Stateless mapper turning a com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice into a HolderDevice; one shared instance is
 * enough.
 */
final class DeviceMapper implements Function
{
    private static final DeviceMapper INSTANCE = new DeviceMapper();

    private DeviceMapper() {}

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o)
    {
        return new HolderDevice((com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice) o);
    }
}
