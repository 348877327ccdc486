/*
 * Callback that receives the joined PIN and the configured number of boxes.
 */
package com.brarera.iqos.views.pininput;

public interface PinEnteredListener {
    void onPinEntered(final String pinNumber, final int size);
}
