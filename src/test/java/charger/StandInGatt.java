/*
 * A Robolectric shadow of BluetoothGatt that answers from a StandInCharger. attach stores the
 * charger in a static field and hooks the device's connectGatt. Every read, write and descriptor
 * write then returns true at once and posts its callback to the main looper, so a test must let
 * that looper run before checking results. The static fields are shared by all shadows: charger is
 * the last one attached, and current is the last connection made.
 */
package charger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

/**
 * Robolectric's BluetoothGatt joined to the stand-in charger (stubs/charger): reads take the
 * charger's values, written values go to the charger and its answers come back as notifications.
 * Like a real stack, callbacks arrive later (posted to the main looper), not inside the call.
 * Use with {@code @Config(shadows = StandInGatt.class)} and {@link #attach}.
 */
@Implements(BluetoothGatt.class)
public class StandInGatt extends ShadowBluetoothGatt {

    private static StandInCharger charger;
    private static StandInGatt current;

    @RealObject
    private BluetoothGatt gatt;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The device becomes the charger: named as the charger, bonded, its service discoverable, and a connection made
     * with connectGatt comes up once that call has returned.
     */
    public static void attach(BluetoothDevice device, StandInCharger standIn) {
        charger = standIn;
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(standIn.name);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        // Runs for each connectGatt on this device: it records the connection as current and adds
        // the charger's service, so that discoverServices finds it.
        shadowDevice.setGattConnectionInterceptor(gatt -> {
            StandInGatt shadowGatt = Shadow.extract(gatt);
            current = shadowGatt;
            shadowGatt.addDiscoverableService(standIn.createService());
            shadowGatt.handler.post(() -> shadowGatt.getGattCallback()
                    .onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        });
    }

    /**
     * The charger notifies the current value of one of its characteristics (as when its battery
     * levels change) on the last connection made.
     */
    public static void notifyValue(UUID uuid) {
        // Needs a connection made first, since current is read here; the charger's value is read
        // now, when this is called, and only delivered later.
        StandInGatt shadowGatt = current;
        // Every service that holds the UUID gets its own notification.
        for (BluetoothGattService service : shadowGatt.gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                byte[] value = charger.read(uuid);
                shadowGatt.handler.post(() -> {
                    characteristic.setValue(value);
                    shadowGatt.getGattCallback().onCharacteristicChanged(shadowGatt.gatt, characteristic);
                });
            }
        }
    }

    @Implementation
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The value is set before the post, so the callback finds it already on the
        // characteristic.
        characteristic.setValue(charger.read(characteristic.getUuid()));
        handler.post(() -> getGattCallback().onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The charger gets a copy, so later changes to the written array or to the characteristic
        // don't reach it.
        byte[] value = characteristic.getValue().clone();
        handler.post(() -> getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS));
        // The main looper runs posts in order: the write callback comes first, then each reply as
        // a notification. Each reply is set on the characteristic just before its own callback, so
        // that callback reads that reply.
        for (byte[] reply : charger.write(characteristic.getUuid(), value)) {
            handler.post(() -> {
                characteristic.setValue(reply);
                getGattCallback().onCharacteristicChanged(gatt, characteristic);
            });
        }
        return true;
    }

    @Implementation
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        characteristic.setValue(value);
        // The newer overloads store the value and reuse the older path, turning true into 0, the
        // success status.
        return writeCharacteristic(characteristic) ? 0 : 1;
    }

    @Implementation
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        // The descriptor value stays as written and nothing reaches the charger, so a descriptor
        // write here always reports success.
        handler.post(() -> getGattCallback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    protected int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        descriptor.setValue(value);
        return writeDescriptor(descriptor) ? 0 : 1;
    }
}
