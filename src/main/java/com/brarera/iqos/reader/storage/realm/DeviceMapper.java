package com.brarera.iqos.reader.storage.realm;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model.device.ConsumerProductObject;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

/**
 * Stateless mapper turning a ConsumerProductObject into a HolderDevice; one shared instance is
 * enough.
 */
final class DeviceMapper implements q
{
    private static final DeviceMapper INSTANCE = new DeviceMapper();

    private DeviceMapper() {}

    public static q getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object a(Object o)
    {
        return new HolderDevice((ConsumerProductObject) o);
    }
}
