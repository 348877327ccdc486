/*
 * Sets a shared flag and deletes each manual device it receives from ConsumerProductStore2;
 * applyToMatchingDevices reads flags[0] afterwards to learn whether anything matched.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore2;

final class FlagSettingConsumer implements Consumer {

    /**
     * Only index 0 is used, and the caller owns the array.
     */
    private final boolean[] flags;

    private FlagSettingConsumer(boolean[] flags) {
        this.flags = flags;
    }

    public static Consumer of(boolean[] flags) {
        return new FlagSettingConsumer(flags);
    }

    @Override
    public void accept(Object product) {
        flags[0] = true;
        ConsumerProductStore2.getInstance().deleteProduct((ManualDevice) product);
    }
}
