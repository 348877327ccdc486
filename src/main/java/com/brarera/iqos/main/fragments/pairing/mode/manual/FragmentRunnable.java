package com.brarera.iqos.main.fragments.pairing.mode.manual;

/**
 * Runnable wrapper that hands the stored callback to ManualRegisterCallback.dispatch when run.
 */
final class FragmentRunnable implements Runnable {

    private final ManualRegisterCallback callback;


    public static Runnable create(ManualRegisterCallback callback) {
        return new FragmentRunnable(callback);
    }

    private FragmentRunnable(ManualRegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ManualRegisterCallback.dispatch(callback);
    }
}
