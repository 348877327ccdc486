/*
 * Handles delete in a serial box: on DEL key-down it empties the box and moves focus to the
 * previous box. The first box of the second row steps back to the last box of the first row, found
 * by id from the root view, because the rows are separate layouts. The first box of the first row
 * keeps focus.
 */
package com.brarera.iqos.views.serial_number_input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.brarera.store.PMIAPPM04624.R;

final class SerialKeyListener implements View.OnKeyListener {
    private final SerialNumberInput input;

    private SerialKeyListener(final SerialNumberInput input) {
        this.input = input;
    }

    public static View.OnKeyListener create(final SerialNumberInput input) {
        return new SerialKeyListener(input);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((EditText)v).setText("");

            View prevFocus = null;
            if (v.getId() == R.id.first_in_second_row) {
                prevFocus = input.getRootView().findViewById(R.id.last_in_first_row);
            } else if(v.getId() != R.id.first_in_first_row) {
                prevFocus  = v.focusSearch(View.FOCUS_LEFT);
            }

            if (prevFocus != null) {
                prevFocus.requestFocus();
            }
        }
        // Returning false lets the event continue to the box's own key handling.
        return false;
    }
}
