/*
 * Drives the naming step after pairing. It reads the device and serial number from the screen's
 * arguments, enables proceed only while the name field validates, and on proceed saves the new
 * name locally and sends it through a name request behind a loader popup. A successful local save
 * hides the form and runs a timed set of animations that reveal the named device; otherwise the
 * screen goes back. A milestone analytics event is sent at most once, and it waits for onResume if
 * instance state was saved when it became due. The static helpers let the small listener,
 * predicate and runnable classes call into the presenter.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.obdefen.support.zip.ScreenValidator;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.requests.ConsumerProductsNameRequest;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DeviceRegistrationEvent;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.DeviceType;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

class NamingPresenter extends BaseScreenPresenter<ScanViewHolder> implements NamingPresenterContract {

    /**
     * Set when the naming animation ends; together with milestoneShown it lets onResume send a
     * milestone that was held back while state was saved.
     */
    boolean readyForMilestone;
    private boolean milestoneShown;

    NamingPresenter(ScanViewHolder screen) {
        super(screen);
    }

    /**
     * If the screen's state is saved at this moment the event waits; onResume sends it later,
     * because readyForMilestone is now true and milestoneShown is still false.
     */
    static void onNamingAnimationEnd(NamingPresenter presenter) {
        presenter.readyForMilestone = true;
        if (!presenter.getScreen().isReady()) {
            presenter.trackMilestone();
        }
    }

    static void onNameValidationChanged(NamingPresenter presenter, boolean valid) {
        presenter.getScreen().getProceedButton().setEnabled(valid);
    }

    /**
     * A holder device has the name set on the object and is stored again, while a pending device
     * is updated by serial number instead. Either case sets success[0] and submits the name. Any
     * other source is ignored, so if no holder or pending device matched, success stays false and
     * onProceed goes back.
     */
    static void onDeviceFound(NamingPresenter presenter, boolean[] success, String name, Activity activity, Device device) {
        if (device.getSource() == DeviceType.HOLDER) {
            success[0] = true;
            device.setName(name);
            DeviceRepository.getInstance().updateHolder((HolderDevice) device);
            presenter.submitName(name, activity, device);
        } else if (device.getSource() == DeviceType.PENDING) {
            success[0] = true;
            DeviceRepository.getInstance().updatePendingDevice(presenter.serialNumber, name);
            presenter.submitName(name, activity, device);
        }
    }

    /**
     * Returns false in every case, so the action is not consumed; any action other than Done is
     * ignored.
     */
    static boolean onDeviceNameEditorAction(NamingPresenter presenter, ConfigurableEditText editText, TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.hideKeyboard();
            if (editText.isValid()) {
                presenter.onProceed();
            }
        }
        return false;
    }

    /**
     * Dereferences serialNumber, so it must be non-null; onProceed only filters with this after
     * checking that serialNumber is not null.
     */
    static boolean matchesSerialNumber(NamingPresenter presenter, Device device) {
        return presenter.serialNumber.equals(device.getSerialNumber());
    }

    static void showCircleImage(NamingPresenter presenter) {
        presenter.getScreen().getLeftImage().setAlpha(1.0f);
    }

    static void onFormValidationChanged(NamingPresenter presenter, boolean valid) {
        presenter.getScreen().getProceedButton().setEnabled(valid);
    }

    /**
     * Backs out of the screen, then asks a GlobalActivity host to refresh its content; other
     * activity types get only the back press.
     */
    private void exitPairing() {
        Activity activity = getActivity();
        handleBackPress();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).updateContent();
        }
    }

    String serialNumber;
    private Device storedDevice;

    /**
     * Marking the milestone as shown keeps onResume from sending it a second time.
     */
    final void trackMilestone() {
        sendEventWithParam("MILESTONE", "PAIRING_MILESTONE");
        milestoneShown = true;
    }

    final void hideKeyboard() {
        ConfigurationManager2.hideKeyboard(getActivity(), getScreen().getPinInput().getWindowToken());
    }

    /**
     * No request is made when the activity or device is null or when BuildFlags.isTestDisabled is
     * true. On success the handler's own success handling runs first, then the loader popup is
     * dismissed and a registration update event is tracked. The error path is left to
     * ErrorPopupHandler, which receives the loader.
     */
    private void submitName(String name, Activity activity, Device storedDevice) {
        if (activity != null && storedDevice != null && !BuildFlags.isTestDisabled()) {
            NoAnimationPopupFragment loaderDialog = NoAnimationPopupFragment.newInstance("");
            loaderDialog.showSafely(activity);
            ConsumerProductsNameRequest consumerProductsNameRequest = new ConsumerProductsNameRequest(storedDevice.getCodeIdentify(), storedDevice.getSerialNumber(), name,
                    new ErrorPopupHandler(loaderDialog, null, activity) {
                        @Override
                        public void onSuccess(String response, int statusCode) {
                            super.onSuccess(response, statusCode);
                            loaderDialog.dismissSafely();

                            AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(DeviceRegistrationEvent.RegistrationAction.UPDATE));
                        }
                    }, activity);
            consumerProductsNameRequest.execute();
        }
    }

    @Override
    public void onResume() {
        if (readyForMilestone && !milestoneShown) {
            trackMilestone();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onViewCreated() {
        // Arguments may be absent, which leaves storedDevice and serialNumber null. The stored
        // device is cast to ChargerDevice, so any other Serializable under that key throws
        // ClassCastException.
        Bundle arguments = getScreen().getArguments();
        if (arguments != null) {
            storedDevice = (ChargerDevice) arguments.getSerializable("KEY_CHARGER_DEVICE");
            serialNumber = arguments.getString("CHARGER_DEVICE_SERIAL_NUMBER");
        }
        ConfigurableEditText deviceNameEdit = getScreen().getPinInput();
        deviceNameEdit.setSingleLine();
        deviceNameEdit.setOnEditorActionListener(DeviceNameEditorActionListener.create(this, deviceNameEdit));

        // Form-level validator around the single name field; both its listener and the field's own
        // listener below set the proceed button's enabled state from validity.
        ScreenValidator formValidator = new ScreenValidator();
        ValidationListener activationListener = ProceedEnabledListener.create(this);
        formValidator.addField(deviceNameEdit);
        formValidator.setValidationChangeListener(activationListener);
        // Re-applies the validator's current validity as its starting state.
        formValidator.setValid(formValidator.isValid());

        // Sets proceed's enabled state from the field's current validity before the field's own
        // listener is attached.
        getScreen().getProceedButton().setEnabled(getScreen().getPinInput().isValid());
        ValidationListener nameListener = ProceedToggleListener.create(this);
        getScreen().getPinInput().setValidationChangeListener(nameListener);
    }

    @Override
    public void onSkip() {
        // Unlike onBack, skip also refreshes a GlobalActivity host through exitPairing, and no
        // name is saved.
        hideKeyboard();
        exitPairing();
    }

    @Override
    public void onBack() {
        hideKeyboard();
        handleBackPress();
    }

    @Override
    public void onProceed() {
        ConfigurableEditText deviceName = getScreen().getPinInput();
        String resultName = deviceName.getText().toString();
        Activity activity = getActivity();
        // When offline, proceeding is blocked with a popup unless BuildFlags.isTestDisabled is
        // true; if there is no activity, nothing is shown and nothing is saved.
        if (!NetworkStateHelper.isOnline() && !BuildFlags.isTestDisabled()) {
            if (activity != null) {
                PopupHelper.showOfflineUserScenarios1(activity, null);
            }
        } else {

            // Single-element holder so the stream consumer can report whether a device was renamed
            boolean[] success = {false};
            // Taken when only a serial number was passed in: chargers and holders are searched for
            // that serial, and DeviceStatusConsumer renames the matches.
            if (serialNumber != null && storedDevice == null) {
                Stream.concat(Stream.of(DeviceRepository.getInstance().getChargerDevices()), Stream.of(DeviceRepository.getInstance().getHolderDevices()))
                        .filter(SerialMatchPredicate.create(this))
                        .forEach(DeviceStatusConsumer.create(this, success, resultName, activity));
            } else {
                // Reached when a device was passed in arguments; it is renamed and stored as a
                // ChargerDevice, and the result of that update decides success.
                storedDevice.setName(resultName);
                success[0] = DeviceRepository.getInstance().updateCharger((ChargerDevice) storedDevice);
                // The name is submitted for the charger as re-read from ChargerStorage by address;
                // if the lookup returns null, submitName does nothing.
                Device charger = ChargerStorage.getInstance().getChargerByAddress(((ChargerDevice) storedDevice).getAddress());
                submitName(resultName, activity, charger);
            }
            if (success[0]) {
                // For example, the name "Kitchen" and an existing text "is ready" become "Kitchen
                // is ready".
                getScreen().getDescriptionText().setTextSaveStyle(resultName + " " + getScreen().getDescriptionText().getText());
                getScreen().getValidationView().setVisibility(View.GONE);
                getScreen().getProceedButton().setVisibility(View.GONE);
                getScreen().getAnimationView().setVisibility(View.GONE);
                // Timeline from the proceed tap: at 0.5 s the final title and the name text fade
                // in, the title and description fade out, and the charger holder image grows to
                // opaque double size, all over 2 s. At 2 s the circle starts a tenfold scale and
                // the charger holder image fades out. At 2.5 s the circle becomes opaque, and at 4
                // s ScanAnimationStarter runs.
                new ViewAnimator().setStartOffset(500).fade(0, 1).setDuration(2000).start(getScreen().getTitleText());
                new ViewAnimator().setStartOffset(500).fade(1, 0).setDuration(2000).setEndAction(ShowCircleRunnable.create(this)).start(getScreen().getAnimationBackground(), getScreen().getCancelButton());
                getScreen().getRightImage().animate().alpha(1).scaleXBy(1).scaleYBy(1).setDuration(2000).setStartDelay(500);
                new ViewAnimator().setStartOffset(500).fade(0, 1).setDuration(2000).start(getScreen().getDescriptionText());
                new ViewAnimator().setStartOffset(2000).setDuration(2000).scaleFrom(1, 10, 1, 10).setEndAction(ScanAnimationStarter.create(this)).start(getScreen().getView().findViewById(R.id.circle_image));
                new ViewAnimator().setStartOffset(2000).fade(1, 0).setDuration(2000).start(getScreen().getView().findViewById(R.id.charger_holder_image));
            } else {
                // No device was updated, so the screen goes back instead of running the reveal
                // animations.
                handleBackPress();
            }
        }
    }
}
