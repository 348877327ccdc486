/*
 * Bridges adapter input to the fragment's presenter, so each PIN prefix typed reaches
 * onPinEntered.
 */
package com.brarera.iqos.main.fragments.pin.screen;

final class PinInputForwarder implements PinInputListener {
    private final PinFragment fragment;

    private PinInputForwarder(PinFragment fragment) {
        this.fragment = fragment;
    }

    public static PinInputListener create(PinFragment fragment) {
        return new PinInputForwarder(fragment);
    }

    @Override
    public void onPinEntered(String pinInput) {
        fragment.presenter.onPinEntered(pinInput);
    }
}
