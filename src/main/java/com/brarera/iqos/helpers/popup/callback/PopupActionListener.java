/*
 * Extends the cancel callback with onPopupConfirmed, a second popup outcome.
 */
package com.brarera.iqos.helpers.popup.callback;

public interface PopupActionListener extends PopupCancelListener {
    void onPopupConfirmed();
}
