package com.brarera.iqos.reader.storage.realm;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.ManualDeviceInfo;

/**
 * Turns each managed ManualDevice into a detached ManualDeviceInfo. It is stateless, so one shared
 * instance is enough.
 */
final class ConsumerProductMapper implements q {
    private static final ConsumerProductMapper INSTANCE = new ConsumerProductMapper();

    private ConsumerProductMapper() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct =
                (com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice) o;
        // Throws ClassCastException if the stream holds any other type.
        return new ManualDeviceInfo(consumerProduct);
    }
}
