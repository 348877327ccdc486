/*
 * Consumer for a pairing result. Each accepted item is cast to String and passed to the static
 * DeviceProfilePresenter.onPairingResult, together with the presenter, flag array, dialog,
 * Activity, list and Semaphore captured by create. An item that is not a String throws
 * ClassCastException.
 */
package com.brarera.iqos.main.fragments.device;

import android.app.Activity;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

import java.util.List;
import java.util.concurrent.Semaphore;

final class ResultConsumer implements Consumer {
    private final DeviceProfilePresenter presenter;
    /**
     * Held by reference, so any change to its elements is seen both by the creator and by
     * onPairingResult.
     */
    private final boolean[] flags;
    private final NoAnimationPopupFragment dialog;
    private final Activity activity;
    private final List list;
    /**
     * The creator's own Semaphore object, shared with it rather than copied.
     */
    private final Semaphore semaphore;

    private ResultConsumer(final DeviceProfilePresenter presenter,
                           boolean[] flags,
                           NoAnimationPopupFragment dialog,
                           Activity activity,
                           List list,
                           Semaphore semaphore) {
        this.presenter = presenter;
        this.flags = flags;
        this.dialog = dialog;
        this.activity = activity;
        this.list = list;
        this.semaphore = semaphore;
    }

    public static Consumer create(DeviceProfilePresenter presenter, boolean[] flags,
                    NoAnimationPopupFragment dialog,
                    Activity activity,
                    List list,
                    Semaphore semaphore) {
        return new ResultConsumer(presenter, flags, dialog, activity, list, semaphore);
    }

    @Override
    public void accept(Object t) {
        DeviceProfilePresenter.onPairingResult(presenter, flags, dialog, activity, list, semaphore, (String) t);
    }
}
