package com.brarera.iqos.reader.storage.realm;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model.device.ChargerObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Stateless mapper turning a ChargerObject into a ChargerDevice; one shared instance is enough.
 */
final class HolderMapper implements q
{
    private static final HolderMapper INSTANCE = new HolderMapper();

    private HolderMapper() {}

    public static q getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object a(Object o)
    {
        return new ChargerDevice((ChargerObject) o);
    }
}
