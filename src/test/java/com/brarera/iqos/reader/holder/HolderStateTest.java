/*
 * Checks that HolderState.stateOf reads the holder's state from its battery characteristic. One
 * byte alone means ejected. A second byte means charging while it is below 100, and ready at
 * exactly 100.
 */
package com.brarera.iqos.reader.holder;

import static org.junit.Assert.assertSame;

import android.bluetooth.BluetoothGattCharacteristic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class HolderStateTest {

    private static HolderState stateOf(byte... battery) {
        BluetoothGattCharacteristic feature = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        feature.setValue(battery);
        return HolderState.stateOf(new ReaderStore(feature));
    }

    @Test
    public void holderStateFollowsTheBatteryReading() {
        assertSame(HolderState.EJECTED, stateOf((byte) 80));
        assertSame(HolderState.CHARGING, stateOf((byte) 80, (byte) 99));
        assertSame(HolderState.READY, stateOf((byte) 80, (byte) 100));
    }
}
