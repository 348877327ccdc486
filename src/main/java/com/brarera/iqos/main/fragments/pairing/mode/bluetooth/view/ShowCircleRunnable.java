/*
 * End action of the title fade-out in onProceed; it makes the circle image, reached through
 * getLeftImage, fully opaque.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

final class ShowCircleRunnable implements Runnable {
    private final NamingPresenter presenter;

    private ShowCircleRunnable(NamingPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(NamingPresenter presenter) {
        return new ShowCircleRunnable(presenter);
    }

    @Override
    public void run() {
        NamingPresenter.showCircleImage(presenter);
    }
}
