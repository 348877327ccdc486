/*
 * Carries one scan hit, the device and its raw advertisement record, into a Runnable so the
 * presenter's handleScanResult can process it later.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

import android.bluetooth.BluetoothDevice;

final class ScanResultRunnable implements Runnable {

  private final BluetoothScanPresenter presenter;
  private final BluetoothDevice device;
  private final byte[] scanRecord;

  private ScanResultRunnable(final BluetoothScanPresenter presenter, final BluetoothDevice device, final byte[] scanRecord) {
    this.presenter = presenter;
    this.device = device;
    this.scanRecord = scanRecord;
  }

  public static Runnable create(final BluetoothScanPresenter presenter, final BluetoothDevice device, final byte[] scanRecord) {
    return new ScanResultRunnable(presenter, device, scanRecord);
  }

  @Override
  public void run() {
    // Only the device and the scan record are captured, so handleScanResult does not get the
    // signal strength reported with the scan.
    presenter.handleScanResult(device, scanRecord);
  }
}
