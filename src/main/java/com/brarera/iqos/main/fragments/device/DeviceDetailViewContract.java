/*
 * Contract between the device detail screen and its presenter. Apart from showFindDevicePopup and
 * getParams, each member returns a single widget, so changes to the screen are made on the
 * returned widgets themselves. DeviceDetailFragment backs each getter with a field it binds in
 * onCreateView, and these return null before that.
 */
package com.brarera.iqos.main.fragments.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;
import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

import java.util.HashMap;

/**
 * Package-private, so only classes in this package can implement or use it; it extends ScreenView.
 */
interface DeviceDetailViewContract extends ScreenView {

    ConfigurableTextView getConnectionState();

    Switch getNotificationSwitch();

    View getNotificationBackground();

    View getSeparatorAfterNotification();

    ConfigurableTextView getBatteryValue();

    ConfigurableTextView getSerialNumber();

    ConfigurableViewWithState getBatteryVisual();

    ConfigurableTextView getPairingState();

    ConfigurableTextView getRegisteringState();

    ProgressBar getHapticProgressBar();

    View getEditButton();

    ImageView getProgressView();

    View getHapticProfileBackground();

    View getSeparatorAfterHapticProfile();

    /**
     * Declared alongside getHapticProgressBar; the fragment returns the same ProgressBar from
     * both.
     */
    ProgressBar getHapticProgress();

    Switch getNotChargingSwitch();

    View getNotChargingLayout();

    View getSeparatorAfterNotChargingLayout();

    Switch getChargedSwitch();

    View getChargedNotificationLayout();

    View getSeparatorAfterChargedLayout();

    ConfigurableTextView getCodentifyTitle();

    ConfigurableTextView getCodentifyValue();

    ConfigurableTextView getFirmwareValue();

    ViewGroup getChargedVibrationLayout();

    SeekBar getChargedVibrationSeekBar();

    /**
     * The one action besides getParams: it shows the find-device popup and gives it the listener
     * as its cancel listener.
     */
    void showFindDevicePopup(PopupCancelListener listener);

    View getSeparatorAfterVibration();

    View getGradientCover();

    /**
     * Re-declared from ScreenView with HashMap<String, String> as the return type.
     */
    @Override
    HashMap<String, String> getParams();

    RelativeLayout getTopHeaderLayout();

    ConfigurableTextView getFirmwareButton();

    ConfigurableTextView getCleanButton();

    ConfigurableTextView getResetButton();

    ConfigurableTextView getFindDeviceButton();

    View getSeparatorAfterButtons();

    ConfigurableTextView getPairButton();

    ConfigurableTextView getUnpairButton();

    ConfigurableTextView getUnregisterButton();

    Switch getHapticProfileSwitch();

    ConfigurableImageView getDeviceImage();

    ConfigurableTextView getDeviceModel();

    ConfigurableTextView getDeviceName();
}
