/*
 * Presenter contract for the pairing screen, covering starting pairing, going back and skipping,
 * plus the string keys under which flags and charger data travel in argument bundles.
 */
package com.brarera.iqos.main.fragments.pairing2;

import com.brarera.iqos.screens.ScreenPresenter;

public interface PairBluetoothPresenter extends ScreenPresenter
{
    String KEY_SKIP_PAIR_IQOS_ON_BACK = "KEY_SKIP_PAIR_IQOS_ON_BACK";

    String KEY_MOVED_FROM_PROFILING = "KEY_MOVED_FROM_PROFILING";

    String KEY_CHARGER_DEVICE = "KEY_CHARGER_DEVICE";

    String CHARGER_DEVICE_SERIAL_NUMBER = "CHARGER_DEVICE_SERIAL_NUMBER";

    void startBluetoothPairing();

    void goBack();

    void skipPairingStep();
}
