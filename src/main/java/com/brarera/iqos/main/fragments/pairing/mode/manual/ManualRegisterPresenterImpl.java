/*
 * Drives manual charger registration. startValidation ties the serial input's validity to the
 * proceed button and the error text. onProceed checks the serial against locally known devices and
 * otherwise sends a ConsumerProductsRequest whose DeviceRegistrationCallback reports back through
 * onSerialChecked or the two "already registered" popups. Those results lead to Bluetooth pairing,
 * the naming screen or a skip. The registering flag, shared with the callback, blocks a second
 * request while one is pending.
 */
package com.brarera.iqos.main.fragments.pairing.mode.manual;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.obdefen.support.zip.ScreenValidator;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.devicesync.ConsumerProductsRequest;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.pairing2.PairBluetoothPresenterImpl;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.WildcardMatcher;
import com.brarera.iqos.reader.util.DeviceRepository;

import java.util.Map;

class ManualRegisterPresenterImpl extends BaseScreenPresenter<SerialNumberView> implements ManualRegisterPresenter {

  private static final String TAG = ManualRegisterPresenterImpl.class.getSimpleName();
  /**
   * Set to true in onProceed once a request has been issued; cleared by the callback's onError and
   * onFailure.
   */
  boolean registering = false;

  ManualRegisterPresenterImpl(SerialNumberView screen) {
    super(screen);
  }

  /**
   * A non-null serial removes two back-stack entries and then opens Bluetooth pairing home only
   * when SDK is 18 or higher, the device exists and the BLE feature is present. Otherwise it opens
   * the naming screen with the serial. A null serial skips pairing.
   */
  final void onSerialChecked(String serialNumber, boolean exists) {
    if (serialNumber != null) {
      popBackStack(2);
      if (Build.VERSION.SDK_INT >= 18 && exists && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        // Skip arguments from the pairing presenter, plus the serial, so the pairing flow knows
        // which charger to expect.
        Bundle params = PairBluetoothPresenterImpl.createSkipArguments();
        params.putString("CHARGER_DEVICE_SERIAL_NUMBER", serialNumber);
        dispatchEvent("PAIR_BLUETOOTH_HOME", null, params);
      } else {
        Bundle params = new Bundle();
        params.putString("CHARGER_DEVICE_SERIAL_NUMBER", serialNumber);
        dispatchEvent("PAIR_BLUETOOTH_NAMING", null, params);
      }
    } else {
      onSkip();
    }
  }

  final void showAlreadyYoursPopup() {
    // Popup keys come from the "<section>->POPUPS" section. If that map is missing, or the
    // configuration lacks the popup, pairing is skipped at once on the UI thread.
    Map<String, Object> popupMap = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection() + "->POPUPS");
    Activity activity = getActivity();
    if (activity != null) {
      if (popupMap == null || ConfigurationManager2.getInstance().isPopupMissing((String) popupMap.get("already_registered_same"))) {
        activity.runOnUiThread(this::onSkip);
      } else {
        // The popup is not cancelable, so the user leaves it only through the cancel listener,
        // which skips pairing.
        PopupTextFragment popup = PopupTextFragment.newInstance((String) popupMap.get("already_registered_same"), true);
        popup.setCancelable(false);
        popup.setCancelListener(this::onSkip);
        activity.runOnUiThread(() -> popup.showSafely(activity));
      }
    }
  }

  final void showAlreadyOwnedPopup() {
    Map<String, Object> popupMap = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection() + "->POPUPS");
    Activity activity = getActivity();
    if (activity != null) {
      // Without a configured popup, FragmentStartRunnable runs on the UI thread. With one, the
      // popup's cancel listener goes back to the previous screen, and the popup is shown through
      // OpenSerialRunnable.
      if (popupMap == null || ConfigurationManager2.getInstance().isPopupMissing((String) popupMap.get("already_registered_another"))) {
        activity.runOnUiThread(FragmentStartRunnable.create(this));
      } else {
        PopupTextFragment popup = PopupTextFragment.newInstance((String) popupMap.get("already_registered_another"), true);
        popup.setCancelable(false);
        popup.setCancelListener(this::onBack);
        activity.runOnUiThread(OpenSerialRunnable.create(popup, activity));
      }
    }
  }

  /**
   * Used instead of registration when BuildFlags.isTestDisabled() is true. On SDK 18+ with BLE it
   * drops two back-stack entries and opens pairing home; otherwise it skips.
   */
  private void startBluetoothPairing() {
    if (Build.VERSION.SDK_INT >= 18 && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      popBackStack(2);
      dispatchEvent("PAIR_BLUETOOTH_HOME", null, PairBluetoothPresenterImpl.createSkipArguments());
    } else {
      onSkip();
    }
  }

  @Override
  public void startValidation() {
    ScreenValidator validator = new ScreenValidator();
    validator.setInput(getScreen().getSerialNumberInput());
    View placeholder = getScreen().getSecondaryButton();
    // On each validity change the error text is shown only while the input is invalid, and the
    // proceed button is enabled only while it is valid.
    validator.setValidationChangeListener(valid -> {
      if (valid) {
        placeholder.setVisibility(View.INVISIBLE);
      } else {
        placeholder.setVisibility(View.VISIBLE);
      }
      getScreen().getPrimaryButton().setEnabled(valid);
    });
    // The starting state is set directly: the error text is hidden even if the input is not yet
    // valid, and the button follows the validator's current result.
    placeholder.setVisibility(View.INVISIBLE);
    getScreen().getPrimaryButton().setEnabled(validator.isValid());
  }

  @Override
  public void onBack() {
    handleBackPress();
  }

  @Override
  public void onSkip() {
    // The skip is stored before navigating. The activity is read before the back stack changes,
    // and afterwards it refreshes its content only if it is a GlobalActivity.
    AppPreferences.getInstance().setPairingSkipped(true);
    Activity activity = getActivity();
    popBackStack();
    handleBackPress();
    if (activity instanceof GlobalActivity) {
      ((GlobalActivity) activity).updateContent();
    }
  }

  @Override
  public void onProceed() {
    if (!BuildFlags.isTestDisabled()) {
      String serial = getScreen().getSerialNumberInput().getPin();
      // Each known device is matched by WildcardMatcher against its parent code and its own code.
      // The first match shows the "already yours" popup, and no request is sent.
      for (Device device : DeviceRepository.getInstance().getDevices()) {
        if (WildcardMatcher.matches(serial, device.getParentCodeIdentify()) || WildcardMatcher.matches(serial, device.getCodeIdentify())) {
          showAlreadyYoursPopup();
          return;
        }
      }
      // Repeated taps while a request is pending do nothing.
      if (!registering) {
        runWithActivity(activity -> {
          // Progress popup with empty text, dismissed by DeviceRegistrationCallback on every
          // outcome.
          NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
          popup.showSafely(activity);
          ConsumerProductsRequest request = new ConsumerProductsRequest(getScreen().getSerialNumberInput().getPin(), null,
              new DeviceRegistrationCallback(this, popup, activity), activity);
          request.execute();
          // The flag is set only after the request has been issued inside the activity block.
          registering = true;
        });
      }
    } else {
      startBluetoothPairing();
    }
  }
}
