/*
 * Callback that receives the joined PIN, the IME action id and the key event; returning true
 * consumes the action.
 */
package com.brarera.iqos.views.pininput;

import android.view.KeyEvent;

public interface PinKeyboardActionListener {
    boolean onKeyboardAction(final String pinNumber, final int type, KeyEvent event);
}
