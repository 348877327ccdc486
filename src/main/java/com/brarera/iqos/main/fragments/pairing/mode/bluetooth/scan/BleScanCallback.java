/*
 * Adapts the legacy BluetoothAdapter.LeScanCallback interface to the scan presenter. Each scan hit
 * is passed, together with the presenter this callback was built with, to a static handler on
 * BluetoothScanPresenter.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BleScanCallback implements BluetoothAdapter.LeScanCallback {

  private final BluetoothScanPresenter presenter;

  /**
   * The constructor is private, so instances come only from create, which exposes just the
   * platform interface type.
   */
  private BleScanCallback(final BluetoothScanPresenter presenter) {
    this.presenter = presenter;
  }

  public static BluetoothAdapter.LeScanCallback create(final BluetoothScanPresenter presenter) {
    return new BleScanCallback(presenter);
  }

  @Override
  public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
    // The device, signal strength and raw scan record are forwarded unchanged.
    BluetoothScanPresenter.handleLeScan(presenter, device, rssi, scanRecord);
  }
}
