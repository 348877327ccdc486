/*
 * Adds onPopupAction to the confirm and cancel callbacks, giving three popup outcomes.
 */
package com.brarera.iqos.helpers.popup.callback;

public interface PopupFullListener extends PopupActionListener {
    void onPopupAction();
}
