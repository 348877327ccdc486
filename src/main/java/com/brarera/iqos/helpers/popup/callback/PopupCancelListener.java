/*
 * BasePopupFragment calls onPopupCancelled from onCancel when its subclass opts in.
 */
package com.brarera.iqos.helpers.popup.callback;

public interface PopupCancelListener {
    void onPopupCancelled();
}
