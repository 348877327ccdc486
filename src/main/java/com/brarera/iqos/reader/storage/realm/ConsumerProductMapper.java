package com.brarera.iqos.reader.storage.realm;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.ManualDeviceInfo;

/**
 * Turns each managed ManualDevice into a detached ManualDeviceInfo. It is stateless, so one shared
 * instance is enough.
 */
final class ConsumerProductMapper implements Function {
    private static final ConsumerProductMapper INSTANCE = new ConsumerProductMapper();

    private ConsumerProductMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice consumerProduct =
                (com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice) o;
        // Throws ClassCastException if the stream holds any other type.
        return new ManualDeviceInfo(consumerProduct);
    }
}
