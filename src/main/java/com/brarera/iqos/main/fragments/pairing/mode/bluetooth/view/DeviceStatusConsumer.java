/*
 * Stream consumer that onProceed runs for each stored device whose serial number matches. It casts
 * each item to Device and calls onDeviceFound, which renames holder or pending devices, submits
 * the name and sets success[0] to true. The array is shared with onProceed, which reads it after
 * forEach returns; devices from other sources leave it unchanged.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import android.app.Activity;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.model2.Device;

final class DeviceStatusConsumer implements Consumer {
    private final NamingPresenter presenter;
    private final boolean[] success;
    private final String resultName;
    private final Activity activity;

    private DeviceStatusConsumer(NamingPresenter presenter, boolean[] success, String resultName, Activity activity) {
        this.presenter = presenter;
        this.success = success;
        this.resultName = resultName;
        this.activity = activity;
    }

    public static Consumer create(NamingPresenter presenter, boolean[] success, String resultName, Activity activity) {
        return new DeviceStatusConsumer(presenter, success, resultName, activity);
    }

    @Override
    public void accept(Object t) {
        NamingPresenter.onDeviceFound(presenter, success, resultName, activity, (Device) t);
    }
}
