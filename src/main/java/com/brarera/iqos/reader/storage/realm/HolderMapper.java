package com.brarera.iqos.reader.storage.realm;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model.device.ChargerObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Stateless mapper turning a ChargerObject into a ChargerDevice; one shared instance is enough.
 */
final class HolderMapper implements Function
{
    private static final HolderMapper INSTANCE = new HolderMapper();

    private HolderMapper() {}

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o)
    {
        return new ChargerDevice((ChargerObject) o);
    }
}
