/*
 * Lets the device status handling be scheduled as work: the factory returns a plain Runnable, and
 * every run passes the same callback captured at creation.
 */
package com.brarera.iqos.main.fragments.pairing.mode.manual;

/**
 * Runnable wrapper that hands the stored callback to DeviceRegistrationCallback.handleDeviceStatus when run.
 */
final class FragmentRunnable implements Runnable {

    private final DeviceRegistrationCallback callback;


    public static Runnable create(DeviceRegistrationCallback callback) {
        return new FragmentRunnable(callback);
    }

    private FragmentRunnable(DeviceRegistrationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DeviceRegistrationCallback.handleDeviceStatus(callback);
    }
}
