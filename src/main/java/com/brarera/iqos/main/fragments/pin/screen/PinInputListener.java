/*
 * Receives the PIN typed so far after each digit tap.
 */
package com.brarera.iqos.main.fragments.pin.screen;

public interface PinInputListener {
    void onPinEntered(String pinInput);
}
