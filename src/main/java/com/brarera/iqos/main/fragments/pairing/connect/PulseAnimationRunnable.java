/*
 * End action of the connect screen's grow animation: it scales the fragment's rightImage from
 * 1.25x back to 1x over 500 ms. The field is read when the runnable runs, so onViewCreated must
 * already have set it.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import com.brarera.iqos.helpers.animation.ViewAnimator;

final class PulseAnimationRunnable implements Runnable {
    private final BluetoothConnectFragment fragment;

    private PulseAnimationRunnable(BluetoothConnectFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BluetoothConnectFragment fragment) {
        return new PulseAnimationRunnable(fragment);
    }

    @Override
    public void run() {
        new ViewAnimator().scaleFrom(1.25f, 1f, 1.25f, 1f)
                .setDuration(500)
                .start(fragment.rightImage);
    }
}
