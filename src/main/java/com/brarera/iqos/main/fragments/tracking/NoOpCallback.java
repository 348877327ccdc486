/*
 * Singleton popup cancel listener that does nothing, for popups whose cancellation needs no extra
 * handling.
 */
package com.brarera.iqos.main.fragments.tracking;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

final class NoOpCallback implements PopupCancelListener {
    private static final NoOpCallback INSTANCE = new NoOpCallback();

    private NoOpCallback() {
    }

    public static PopupCancelListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPopupCancelled() {

    }
}
