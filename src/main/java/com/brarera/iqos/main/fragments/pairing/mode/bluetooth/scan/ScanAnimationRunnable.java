/*
 * Captures a presenter so BluetoothScanPresenter.startScanAnimation can be posted later as a
 * Runnable.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

final class ScanAnimationRunnable implements Runnable {

  private final BluetoothScanPresenter presenter;

  private ScanAnimationRunnable(final BluetoothScanPresenter presenter) {
    this.presenter = presenter;
  }

  public static Runnable create(final BluetoothScanPresenter presenter) {
    return new ScanAnimationRunnable(presenter);
  }

  @Override
  public void run() {
    BluetoothScanPresenter.startScanAnimation(presenter);
  }
}
