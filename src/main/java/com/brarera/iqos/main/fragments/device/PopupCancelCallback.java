/*
 * Adapts the popup library's cancel callback so that cancelling the popup calls the presenter's
 * own onPopupCancelled. The presenter is fixed when the instance is created.
 */
package com.brarera.iqos.main.fragments.device;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

final class PopupCancelCallback implements PopupCancelListener {
    private final DeviceProfilePresenter presenter;

    private PopupCancelCallback(DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static PopupCancelListener create(DeviceProfilePresenter presenter) {
        return new PopupCancelCallback(presenter);
    }

    @Override
    public void onPopupCancelled() {
        presenter.onPopupCancelled();
    }
}
