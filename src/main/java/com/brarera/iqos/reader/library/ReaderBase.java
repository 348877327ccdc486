/*
 * Base for readers that hold one ChargerDevice as storage. Its static helpers pass straight
 * through to ByteUtils, to read a bit field or test a single bit of an int.
 */
package com.brarera.iqos.reader.library;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.ByteUtils;

public abstract class ReaderBase {
    private ChargerDevice storage;

    public static int computeIndex(int value, int bitOffset, int bitSize) {
        return ByteUtils.extractBits(value, bitOffset, bitSize);
    }

    public static boolean isMatch(int value, int bitOffset) {
        return ByteUtils.isBitSet(value, bitOffset);
    }

    public ChargerDevice getStorage() {
        return storage;
    }

    public void setStorage(ChargerDevice storage) {
        this.storage = storage;
    }

}
