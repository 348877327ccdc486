/*
 * Packages a call to the presenter's onBack as a Runnable for code that schedules work; the
 * private constructor means instances come only from create.
 */
package com.brarera.iqos.main.fragments.pairing.mode.manual;

final class FragmentStartRunnable implements Runnable {

    private final ManualRegisterPresenterImpl presenter;

    private FragmentStartRunnable(ManualRegisterPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ManualRegisterPresenterImpl presenter) {
        return new FragmentStartRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.onBack();
    }
}
