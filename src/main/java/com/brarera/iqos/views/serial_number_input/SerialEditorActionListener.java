/*
 * Shared editor-action handler for the serial boxes; it holds no state, so one instance serves
 * every box.
 */
package com.brarera.iqos.views.serial_number_input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SerialEditorActionListener implements TextView.OnEditorActionListener {
    private static final SerialEditorActionListener INSTANCE = new SerialEditorActionListener();

    private SerialEditorActionListener() {
    }

    public static TextView.OnEditorActionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consuming IME_ACTION_NEXT stops the default move to the next field and leaves focus
        // moves to the text watcher; other actions return false and get default handling.
        return actionId == EditorInfo.IME_ACTION_NEXT;
    }
}
