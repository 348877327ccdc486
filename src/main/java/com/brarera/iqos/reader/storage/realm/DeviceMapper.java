package com.brarera.iqos.reader.storage.realm;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model.device.ConsumerProductObject;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

/**
 * Stateless mapper turning a ConsumerProductObject into a HolderDevice; one shared instance is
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
        return new HolderDevice((ConsumerProductObject) o);
    }
}
