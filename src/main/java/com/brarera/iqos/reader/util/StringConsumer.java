package com.brarera.iqos.reader.util;

import com.a.a.a.h;

/**
 * Stateless consumer of strings, kept as one shared instance.
 */
final class StringConsumer implements h {

    private static final StringConsumer INSTANCE = new StringConsumer();

    private StringConsumer() {

        super();
    }

    public static h getInstance() {

        return INSTANCE;
    }

    @Override
    public void accept(final Object acceptedObject) {

        DeviceRepository.lambda$rollbackPreviousFollow$19((String) acceptedObject);
    }
}
