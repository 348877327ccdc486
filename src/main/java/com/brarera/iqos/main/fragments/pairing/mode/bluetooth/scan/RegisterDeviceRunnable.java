/*
 * Captures a presenter and a ChargerDevice so the presenter's static registerDevice can be run
 * later as a Runnable, for example when posted to a handler or view.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class RegisterDeviceRunnable implements Runnable {

  private final BluetoothScanPresenter presenter;
  private final ChargerDevice device;

  private RegisterDeviceRunnable(final BluetoothScanPresenter presenter, final ChargerDevice device) {
    this.presenter = presenter;
    this.device = device;
  }

  public static Runnable create(final BluetoothScanPresenter presenter, final ChargerDevice device) {
    return new RegisterDeviceRunnable(presenter, device);
  }

  @Override
  public void run() {
    // Both values are fixed at construction, so each run registers the same device with the same
    // presenter.
    BluetoothScanPresenter.registerDevice(presenter, device);
  }
}
