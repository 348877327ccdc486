/*
 * Click handler for one digit key: it appends that key's digit to the adapter's PIN buffer,
 * updates the indicator and reports the PIN so far.
 */
package com.brarera.iqos.main.fragments.pin;

import android.view.View;

final class PinDigitClickListener implements View.OnClickListener {
    private final PinPadAdapter adapter;
    private final int position;

    private PinDigitClickListener(PinPadAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(PinPadAdapter adapter, int position) {
        return new PinDigitClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        // Caps the PIN at four digits; once full, taps do nothing until delete or a clear empties
        // the buffer.
        if (adapter.enteredPin.length() < 4) {
            adapter.enteredPin.append(adapter.digits[position]);
            adapter.pageIndicator.setActiveNumber(adapter.enteredPin.length());
            // Fires on every digit, so the listener sees "1", "13", "135", "1357" in turn, not
            // only the finished PIN.
            if (adapter.inputListener != null)
                adapter.inputListener.onPinEntered(adapter.enteredPin.toString());
        }
    }
}
