/*
 * Actions the device profiling screen hands on: connect a device, skip profiling, open pairing.
 */
package com.brarera.iqos.main.fragments.profiling.device;

import com.brarera.iqos.screens.ScreenPresenter;

interface ProfilingDevicePresenter extends ScreenPresenter {
    void connectDevice();

    void skipProfiling();

    void openPairing();
}
