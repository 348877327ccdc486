/*
 * Wraps a scanned BluetoothDevice as a Stream predicate that tests whether a stored ChargerDevice
 * matches it. The comparison itself is done by BluetoothScanPresenter.isMatchingDevice.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class DeviceMatchPredicate implements Predicate {

  private final BluetoothDevice device;

  private DeviceMatchPredicate(final BluetoothDevice device) {
    this.device = device;
  }

  public static Predicate create(final BluetoothDevice device) {
    return new DeviceMatchPredicate(device);
  }

  @Override
  public boolean test(final Object object) {
    // Because the Predicate is raw, this cast throws ClassCastException if an element is not a
    // ChargerDevice.
    return BluetoothScanPresenter.isMatchingDevice(device, (ChargerDevice) object);
  }
}
