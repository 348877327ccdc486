/*
 * Stateless shared popup cancel listener: when a popup is cancelled it forwards to
 * NetworkStateHelper.onPopupCancelled, so the single instance can be passed to any popup.
 */
package com.brarera.iqos.helpers.datamanager;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

final class NetworkStateCallback implements PopupCancelListener {

    private static final NetworkStateCallback INSTANCE = new NetworkStateCallback();

    private NetworkStateCallback() {}

    public static PopupCancelListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPopupCancelled() {
        NetworkStateHelper.onPopupCancelled();
    }
}
