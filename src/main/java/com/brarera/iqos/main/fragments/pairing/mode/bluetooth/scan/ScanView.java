/*
 * Screen operations the scan presenter calls on its view: the popups for no device, several
 * devices or location off, the saved-state check, and the closing animation.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.scan;

import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

interface ScanView extends ScreenView {

  void showMultipleBlePopup(PopupActionListener callback);

  /**
   * Returns whether the configured location popup exists, as BluetoothScanFragment computes it.
   */
  boolean showLocationPopup(PopupActionListener callback);

  boolean isStateSaved();

  void dismissPopups();

  void showNoBlePopup(PopupActionListener callback);

  void hideViews(Runnable runnable);

  @Override
  HashMap<String, String> getParams();
}
