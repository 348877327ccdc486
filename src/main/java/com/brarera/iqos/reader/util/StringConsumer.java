/*
 * Wraps DeviceRepository.lambda$rollbackPreviousFollow$19 as a Stream-library Consumer, shared as
 * one stateless instance that casts each element to String.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Consumer;

final class StringConsumer implements Consumer {

    private static final StringConsumer INSTANCE = new StringConsumer();

    private StringConsumer() {

        super();
    }

    public static Consumer getInstance() {

        return INSTANCE;
    }

    @Override
    public void accept(final Object acceptedObject) {

        DeviceRepository.lambda$rollbackPreviousFollow$19((String) acceptedObject);
    }
}
