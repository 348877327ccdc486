/*
 * Contract the device detail screen calls into. It reports the device shown, the lifecycle, app
 * bar scrolling and every control on the screen, and leaves what each action does to the
 * implementation.
 */
package com.brarera.iqos.main.fragments.device;

import android.support.design.widget.AppBarLayout;
import android.widget.CompoundButton;

import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.screens.ScreenPresenter;

/**
 * What the device detail screen asks of its presenter: the shown device, the lifecycle, the app
 * bar offset, and one call per switch, seek bar and button of the screen.
 */
interface DeviceDetailPresenter extends ScreenPresenter {

    void onDeviceChanged(Device device);

    void onResume();

    void onPause();

    /** Back button. */
    void onStop();

    /**
     * Receives the AppBarLayout offset as the bar collapses or expands.
     */
    void onOffsetChanged(AppBarLayout appBarLayout, int offset);

    /** Haptic profile switch. */
    void onSwitchChanged(CompoundButton compoundButton, boolean check);

    /** Charged-vibration seek bar, once the user lets go. */
    void onVibrationChanged(int value);

    /** Clean button. */
    void onVibrationTest();

    /** Reset button. */
    void onResetSettings();

    /** Find device button. */
    void onHolderUpdate();

    void onPairClicked();

    /** Unpair button. */
    void onForgetDevice();

    void onUnregisterClicked();

    void onFirmwareClicked();

    /** Edit button. */
    void onRenameClicked();
}
