/*
 * Hides the soft keyboard once focus leaves the serial boxes altogether. A box losing focus
 * triggers the check, and hasFocusedInput tells whether another box of the same SerialNumberInput
 * took focus.
 */
package com.brarera.iqos.views.serial_number_input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SerialFocusListener implements View.OnFocusChangeListener {
    private final SerialNumberInput input;

    private SerialFocusListener(final SerialNumberInput input) {
        this.input = input;
    }

    public static View.OnFocusChangeListener create(final SerialNumberInput input) {
        return new SerialFocusListener(input);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Once focus is lost from the input and no other input has gained it, hide the keyboard
        if (!hasFocus && !input.hasFocusedInput()) {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the window token of the box that lost focus; flag 0 places no restriction on
            // hiding.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
