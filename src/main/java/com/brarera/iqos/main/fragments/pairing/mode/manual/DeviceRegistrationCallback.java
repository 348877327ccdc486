package com.brarera.iqos.main.fragments.pairing.mode.manual;

import android.app.Activity;

import com.brarera.iqos.helpers.devicesync.DeviceStatusCallback;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

import java.net.ConnectException;

class DeviceRegistrationCallback extends DeviceStatusCallback {

  /**
   * All three are fixed at construction. The popup is the progress dialog that is dismissed on
   * each outcome.
   */
  final ManualRegisterPresenterImpl presenter;
  final NoAnimationPopupFragment popup;
  final Activity activity;

  DeviceRegistrationCallback(ManualRegisterPresenterImpl presenter, NoAnimationPopupFragment popup, Activity activity) {
    this.presenter = presenter;
    this.popup = popup;
    this.activity = activity;
  }

  /**
   * If the response has no serial number, the model is passed in its place with exists set to
   * false. onSerialChecked then opens the naming screen, or skips pairing when the model is also
   * null.
   */
  static void handleDeviceStatus(DeviceRegistrationCallback callback) {
    String serialNumber = callback.getSerialNumber();
    if (serialNumber != null) {
      callback.presenter.onSerialChecked(serialNumber, callback.getRegistered());
    } else {
      callback.presenter.onSerialChecked(callback.getModel(), false);
    }
  }

  @Override
  public void onError(Exception exception) {
    super.onError(exception);
    // The progress popup is dismissed first, before any error popup appears.
    popup.dismissSafely();
    // Clearing the flag lets onProceed send a new request.
    presenter.registering = false;
    // A ConnectException gets the default popup; every other exception gets the error popup.
    if (exception instanceof ConnectException) {
      PopupHelper.showDefaultPopup(presenter.getActivity());
    } else {
      showErrorPopup(presenter.getActivity());
    }
  }

  @Override
  public void onSuccess(String response, int code) {
    super.onSuccess(response, code);
    popup.dismissSafely();
    // Further handling is posted to the UI thread of the activity captured at construction.
    activity.runOnUiThread(FragmentRunnable.create(this));
  }

  @Override
  public void onFailure(String message, int code) {
    super.onFailure(message, code);
    popup.dismissSafely();
    // Matches on substrings of the failure message. A message containing DEVICE_ALREADY_YOURS is
    // checked before one containing DEVICE_ALREADY_OWNED.
    if (message.contains("DEVICE_ALREADY_YOURS")) {
      presenter.showAlreadyYoursPopup();
    } else if (message.contains("DEVICE_ALREADY_OWNED")) {
      presenter.showAlreadyOwnedPopup();
    } else {
      showErrorPopup(presenter.getActivity());
    }
    // The flag is reset after the popup is chosen, which allows a retry.
    presenter.registering = false;
  }
}
