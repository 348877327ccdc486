/*
 * Captures a presenter and an LE scanner so BluetoothScanPresenter.stopLeScan can be posted later
 * as a Runnable, for example as a delayed scan timeout.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

import android.bluetooth.le.BluetoothLeScanner;

final class StopLeScanRunnable implements Runnable {

  private final BluetoothScanPresenter presenter;
  private final BluetoothLeScanner scanner;

  private StopLeScanRunnable(final BluetoothScanPresenter presenter, final BluetoothLeScanner scanner) {
    this.presenter = presenter;
    this.scanner = scanner;
  }

  public static Runnable create(final BluetoothScanPresenter presenter, final BluetoothLeScanner scanner) {
    return new StopLeScanRunnable(presenter, scanner);
  }

  @Override
  public void run() {
    // The scanner is captured when the runnable is created, so this stops that same scanner
    // instance.
    BluetoothScanPresenter.stopLeScan(presenter, scanner);
  }
}
