/*
 * Click handler for the PIN pad's delete key; it shortens the adapter's shared PIN buffer and
 * keeps the page indicator in step.
 */
package com.brarera.iqos.main.fragments.pin;

import android.view.View;

final class PinDeleteClickListener implements View.OnClickListener {
    private final PinPadAdapter adapter;

    private PinDeleteClickListener(PinPadAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(PinPadAdapter adapter) {
        return new PinDeleteClickListener(adapter);
    }

    @Override
    public final void onClick(View view) {
        // Drops the last digit; on an empty PIN the length stays 0 rather than -1, which setLength
        // would reject. Unlike digit taps, no input listener is told.
        adapter.enteredPin.setLength(adapter.enteredPin.length() > 0 ? adapter.enteredPin.length() - 1 : 0);
        adapter.pageIndicator.setActiveNumber(adapter.enteredPin.length());
    }
}
