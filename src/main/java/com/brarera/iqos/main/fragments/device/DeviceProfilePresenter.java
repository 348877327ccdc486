/*
 * Drives a device detail screen: onDeviceChanged swaps the given Device for its stored copy and
 * fills the header, status labels, notification switches, holder rows and action buttons from that
 * device and from configuration entries. updateVisibility decides which rows exist from source
 * type, status, BLE support and firmware revision, and updateAllViews then fills in values;
 * several binders skip or disable hidden views, so visibility has to be set first. Live holder
 * data comes over a GATT connection to the charger: requests go out through withDeviceService, and
 * DeviceProfileSessionListener writes the answers into charger and calls back into the update
 * methods. A local broadcast receiver and a holder state listener make the presenter re-resolve
 * the device from DeviceRepository. Removal actions delete the device locally or on a server and
 * then leave the screen through handleBackPress, which tears down only once.
 */
package com.brarera.iqos.main.fragments.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.popup.PopupHelper;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.helpers.actions.FirmwareUpdateAction;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.devicesync.ConsumerProductsRequest2;
import com.brarera.iqos.helpers.devicesync.ProductDeleteByCodentifyRequest;
import com.brarera.iqos.helpers.devicesync.DeviceSyncTask;
import com.brarera.iqos.helpers.devicesync.ProductDeleteByCodentifyRequest;
import com.brarera.iqos.helpers.devicesync.ProductDeleteByProductIdRequest;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DeviceRegistrationEvent;
import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.service.GattConnection;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.DeviceType;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.model2.PairedDevice;
import com.brarera.iqos.reader.storage.model2.WildcardMatcher;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore;
import com.brarera.iqos.reader.util.BluetoothBondHelper;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.reader.util.RevisionUtils;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

class DeviceProfilePresenter extends BaseScreenPresenter<DeviceDetailViewContract> implements DeviceDetailPresenter {
    static final String TAG = DeviceProfilePresenter.class.getSimpleName();

    /**
     * Static, so it is shared by every presenter instance. It is true only while setToggleChecked
     * sets the haptic switch, so onSwitchChanged ignores that change instead of sending a flag
     * packet back to the holder.
     */
    private static boolean suppressSwitchEvents = false;
    /**
     * The device on screen; refreshDevice replaces it with the matching entry from
     * DeviceRepository.
     */
    Device device;
    /**
     * Set with castOrNull, so it is the same object as device when device is a ChargerDevice and
     * null otherwise; withDeviceService does nothing while it is null.
     */
    ChargerDevice charger;
    /**
     * Stays null until the first user toggle of the haptic switch, when onSwitchChanged copies the
     * charger's holder device into it.
     */
    HolderDevice holder;
    /**
     * True when the device's serial number is in the configured text list; it alone makes
     * needsRegistration true and enables local removal in unpairDevice.
     */
    private boolean knownDevice;
    /**
     * Set by onPause so that the next onResume re-resolves the device once.
     */
    private boolean needsReload;
    /**
     * Prevents a second registration and makes connectionReceiver ignore broadcasts that arrive
     * after unregistering.
     */
    private boolean receiverRegistered;
    /**
     * Once true, later handleBackPress calls do nothing, although onStop and every removal flow
     * call it.
     */
    private boolean finished = false;
    /**
     * Holds whatever the screen arguments store under "UPDATE_CONSUMER_PRODUCTS"; only
     * Boolean.TRUE starts a product refresh in onResume, after which it is cleared.
     */
    private Object pendingConsumerProducts;
    Handler handler = new Handler();
    /**
     * Re-sends the status, device info and legacy data requests; if the holder is no longer active
     * it also hides the codentify and firmware rows, which would otherwise keep values from the
     * last holder.
     */
    Runnable refreshRunnable = () -> {
        refreshDeviceSettings();
        readHapticProfile();
        readHolderSettings();

        if (!HolderStateHelper.isActive(charger)) {
            runWithActivity(activity -> {
                getScreen().getCodentifyTitle().setVisibility(View.GONE);
                getScreen().getCodentifyValue().setVisibility(View.GONE);
                getScreen().getFirmwareValue().setVisibility(View.GONE);
                getScreen().getFirmwareButton().setVisibility(View.GONE);
            });
        }
    };

    /**
     * Any matching broadcast makes the presenter look the device up again in the repository and
     * rebind the views.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (receiverRegistered) {
                refreshDevice();
            }
        }
    };

    /**
     * Attached to the charger's ReaderSession in onResume and removed in onPause.
     */
    private ReaderSession.SessionListener deviceStateListener = new DeviceProfileSessionListener(this);
    // Holder state changes are debounced by one second before the settings are read again
    private HolderStateHelper.HolderStateListener connectionListener = state -> {
        // Removing before posting means a burst of changes causes one refresh, one second after
        // the last change: changes at 0 ms and 600 ms give a single run at 1600 ms.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 1000L);
    };

    DeviceProfilePresenter(DeviceDetailViewContract screen) {
        super(screen);
    }

    /**
     * Decides whether the haptic row is usable. OS-paired and holder sources are always refused; a
     * charger or pending device is refused when its holder exists but has no haptic data, and
     * otherwise the result follows isBle. A charger with no holder at all therefore counts as
     * connectable.
     */
    private boolean canConnect() {
        boolean noHolder = false;
        if (device.getSource() != DeviceType.OS_PAIRED && device.getSource() != DeviceType.HOLDER) {
            HolderDevice holderX = null;

            if (device.getSource() == DeviceType.CHARGER) {
                holderX = ((ChargerDevice) device).getHolderDevice();
            } else if (device.getSource() == DeviceType.PENDING) {
                holderX = ((PairedDevice) device).getHolder();
            }
            // holderX stays null for sources other than CHARGER and PENDING, so those devices pass
            // this check and only isBle decides.
            noHolder = holderX != null && holderX.getHaptic() == null;
        } else {
            noHolder = true;
        }

        return !noHolder && device.isBle();
    }

    /**
     * Binds the "holder not charging" notification switch to the charger's stored flag.
     */
    private void bindFirstSwitch() {
        Switch first = getScreen().getNotChargingSwitch();

        // A hidden switch or a device that is not a charger is only disabled, and any earlier
        // listener stays attached.
        if (first.getVisibility() != View.VISIBLE || !(device instanceof ChargerDevice)) {
            first.setEnabled(false);
        } else {
            // The listener is cleared before setChecked so that restoring the stored value does
            // not call onHolderSwitchChanged and write it back to storage.
            first.setOnCheckedChangeListener(null);
            first.setChecked(((ChargerDevice) device).getNotifyHolderNotCharging());
            first.setOnCheckedChangeListener(this::onHolderSwitchChanged);
        }
    }

    /**
     * Same pattern as bindFirstSwitch, for the "holder charged" switch and its own stored flag.
     */
    private void bindSecondSwitch() {
        Switch second = getScreen().getChargedSwitch();

        if (second.getVisibility() != View.VISIBLE || !(device instanceof ChargerDevice)) {
            second.setEnabled(false);
        } else {
            second.setOnCheckedChangeListener(null);
            second.setChecked(((ChargerDevice) device).getNotifyHolderCharged());
            second.setOnCheckedChangeListener(this::onChargerSwitchChanged);
        }
    }

    /**
     * Converts the charger's stored vibration duration in milliseconds into seek bar progress. It
     * runs after visibility changes and whenever a vibration profile response arrives, and it
     * skips a hidden bar.
     */
    final void updateSeekBar() {
        SeekBar bar = getScreen().getChargedVibrationSeekBar();

        if (bar.getVisibility() == View.VISIBLE && device instanceof ChargerDevice) {
            bar.setProgress(VibrationSeekBarListener.valueToProgress(((ChargerDevice) device).getHolderChargedVibrationMills()));
        }
    }

    /**
     * True exactly when getFirmwareFileName finds a file for the current holder.
     */
    private boolean isFirmwareUpdateAvailable()
    {
        return getFirmwareFileName() != null;
    }

    /**
     * Maps the holder's serial number to a firmware file. Two full serials are compared exactly
     * first, then three suffixes are tried in order, and the first match wins; with no charger, no
     * holder or no match the result is null, which hides the firmware button.
     */
    @Nullable
    private String getFirmwareFileName()
    {
        if(charger != null && charger.getHolderDevice() != null)
        {
            String codename = charger.getHolderDevice().getSerialNumber();
            // A null serial number would throw in the switch, so this relies on getSerialNumber being
            // non-null for a present holder.
            switch(codename)
            {
                case "0x0018004400020004304E":
                    return "P1-firmware_redlightbug-0004304e.sfi";
                case "0x00180044000200043047":
                    return "P1-firmware_redlightbug-00043047.sfi";
                default:
                    // endsWith is case-sensitive, so only serials with these suffixes in exactly
                    // this case match.
                    if(codename.endsWith("00000D2E"))
                        return "P1-firmware_redlightbug-00000d2e.sfi";
                    if(codename.endsWith("0006CEE2"))
                        return "P1-firmware_redlightbug-0006cee2.sfi";
                    if(codename.endsWith("00000AD6"))
                        return "P1_holder_2.4plus_firmware_1.3.0-00000ad6.sfi";
            }
        }
        return null;
    }

    /**
     * Called again after every change to the holder rows, so the button tracks the current holder.
     */
    private void updateFirmwareVisibility() {
        getScreen().getFirmwareButton().setVisibility(isFirmwareUpdateAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the codentify rows only for an available charger whose holder is active, and uses the
     * configured "unknown" text when the holder or its code is missing.
     */
    final void updateHolderCodename() {
        if (isUnavailable() || charger == null) {
            getScreen().getCodentifyTitle().setVisibility(View.GONE);
            getScreen().getCodentifyValue().setVisibility(View.GONE);
            return;
        }

        if (!HolderStateHelper.isActive(charger)) {
            getScreen().getCodentifyTitle().setVisibility(View.GONE);
            getScreen().getCodentifyValue().setVisibility(View.GONE);
            return;
        }

        HolderDevice holder = charger.getHolderDevice();
        getScreen().getCodentifyTitle().setVisibility(View.VISIBLE);
        getScreen().getCodentifyValue().setVisibility(View.VISIBLE);

        if (holder == null || holder.getCodeIdentify() == null) {
            getScreen().getCodentifyValue().setTextSaveStyle(ConfigurationManager2.getInstance().getString("PROFILE_DEVICE_DETAIL_HOLDER_CODENTIFY_UNKNOWN"));
        } else {
            getScreen().getCodentifyValue().setTextSaveStyle(holder.getCodeIdentify());
        }
    }

    /**
     * Fills the holder codentify and firmware rows through configured patterns in which "#value#"
     * is replaced, so a pattern "Code: #value#" and code "ABC" give "Code: ABC". Missing or empty
     * values become the configured "unknown" strings. A row whose pattern or fallback string is
     * null keeps whatever visibility it had before.
     */
    final void updateHolderDetails() {
        // Any failed precondition hides both rows; the firmware button is also hidden then,
        // because getFirmwareFileName returns null without a charger or holder.
        if (isUnavailable() || charger == null || !HolderStateHelper.isActive(charger) || charger.getHolderDevice() == null) {
            getScreen().getCodentifyTitle().setVisibility(View.GONE);
            getScreen().getCodentifyValue().setVisibility(View.GONE);
            getScreen().getFirmwareValue().setVisibility(View.GONE);
            updateFirmwareVisibility();
            return;
        }

        HolderDevice temp = charger.getHolderDevice();
        String value = temp.getCodeIdentify();

        if (value == null || value.isEmpty()) {
            value = ConfigurationManager2.getInstance().getString("PROFILE_DEVICE_DETAIL_HOLDER_CODENTIFY_UNKNOWN");
        }

        String pattern = ConfigurationManager2.getInstance().getString("PROFILE_DEVICE_DETAIL_HOLDER_CODENTIFY_PATTERN");

        if (pattern != null && value != null) {
            value = pattern.replace("#value#", value);
            getScreen().getCodentifyValue().setTextSaveStyle(value);
            getScreen().getCodentifyValue().setVisibility(View.VISIBLE);
        }

        // Only the revision suffix that RevisionUtils derives from the software revision is
        // displayed, not the full revision.
        value = RevisionUtils.getRevisionSuffix(temp.getSoftwareRevision());

        if (value == null || value.isEmpty()) {
            value = ConfigurationManager2.getInstance().getString("PROFILE_DEVICE_DETAIL_HOLDER_FIRMWARE_UNKNOWN");
        }

        pattern = ConfigurationManager2.getInstance().getString("PROFILE_DEVICE_DETAIL_HOLDER_FIRMWARE_PATTERN");

        if (pattern != null && value != null) {
            getScreen().getFirmwareValue().setTextSaveStyle(pattern.replace("#value#", value));
            getScreen().getFirmwareValue().setVisibility(View.VISIBLE);
            updateFirmwareVisibility();
        }
        // The section title is shown only while at least one of the two value rows is visible;
        // otherwise the whole section is collapsed.
        if (getScreen().getCodentifyValue().getVisibility() != View.VISIBLE && getScreen().getFirmwareValue().getVisibility() != View.VISIBLE) {
            getScreen().getCodentifyTitle().setVisibility(View.GONE);
            getScreen().getCodentifyValue().setVisibility(View.GONE);
            getScreen().getFirmwareValue().setVisibility(View.GONE);
            updateFirmwareVisibility();
        } else {
            getScreen().getCodentifyTitle().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses a configuration profile map for the header image and model name. The asset key entry
     * wins unless the device is registering; otherwise a default entry is picked by status and
     * source.
     */
    private void updateHeader() {
        ConfigurationManager2 config = ConfigurationManager2.getInstance();
        ConfigurableImageView image = getScreen().getDeviceImage();
        String assetKey = device.getAssetKey();
        DeviceType source = device.getSource();
        Map profile = null;

        //  if a device contains asset key, it should be used instead of other types
        if (assetKey != null && device.getStatus() != Device.Status.REGISTERING) {
            profile = (Map) config.getConfigEntry(assetKey);
        }
        // The order sets precedence: a registering charger gets DEFAULT_REGISTERING, and the
        // REGISTERED and OS_PAIRED status checks only apply to sources other than charger, pending
        // and holder. Any other combination leaves profile null, and the section's TOP_HEADER
        // image is used instead.
        if (profile == null) {
            if (device.getStatus() == Device.Status.REGISTERING) {
                profile = (Map) config.getConfigEntry("DEFAULT_REGISTERING");
            } else if (source == DeviceType.CHARGER || source == DeviceType.PENDING) {
                profile = (Map) config.getConfigEntry("DEFAULT_CHARGER");
            } else if (source == DeviceType.HOLDER) {
                profile = (Map) config.getConfigEntry("DEFAULT_HOLDER");
            } else if (device.getStatus() == Device.Status.REGISTERED) {
                profile = (Map) config.getConfigEntry("UNKNOWN_DEVICE");
            } else if (device.getStatus() == Device.Status.OS_PAIRED) {
                profile = (Map) config.getConfigEntry("OS_PAIRED");
            }
        }
        if (profile != null && profile.containsKey("profile_image")) {
            Object value = profile.get("profile_image");

            if (value instanceof String) {
                config.loadImage(image, (String) value, true);
            } else if (value instanceof Map) {
                config.loadImage(image, (Map) value, true);
            }
        } else {
            Map headerProperties = ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection() + "->TOP_HEADER", "IMAGE");
            if (headerProperties != null) {
                config.loadImage(image, headerProperties, true);
            }
        }

        ConfigurableTextView view = getScreen().getDeviceModel();
        // Hidden first, so a model name left over from an earlier device does not survive when the
        // new profile has no string "name".
        view.setVisibility(View.GONE);

        if (profile != null && profile.containsKey("name")) {
            Object value = profile.get("name");

            if (value instanceof String) {
                // The profile's "name" value is itself a config string key and is looked up before
                // display.
                view.setTextSaveStyle(config.getString((String) value));
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills every value-bearing view from device, then triggers holder reads and rebinds the
     * charger switches; it relies on updateVisibility having run, because several checks read the
     * current visibility.
     */
    private void updateAllViews() {
        ConfigurableTextView nameLabel = getScreen().getDeviceName();
        ConfigurableTextView connectionState = getScreen().getConnectionState();
        ConfigurableTextView pairingState = getScreen().getPairingState();
        ConfigurableTextView registeredState = getScreen().getRegisteringState();
        ConfigurableTextView percentLabel = getScreen().getBatteryValue();
        ConfigurableTextView deviceCode = getScreen().getSerialNumber();
        ConfigurableViewWithState batteryView = getScreen().getBatteryVisual();
        String codentify = device.getCodeIdentify();

        // A codentify starting with "0x" is shown as empty; needsRegistration treats the same
        // prefix as not a real code.
        deviceCode.setTextSaveStyle(codentify == null || codentify.startsWith("0x") ? "" : codentify);
        // "Connected" here means the bond state; it drives the connection label, the battery
        // display and whether the action buttons are enabled.
        boolean connected = device.isBonded();
        nameLabel.setTextSaveStyle(device.getName());

        if (connectionState.getVisibility() == View.VISIBLE) {
            if (connected) {
                connectionState.setControl("CONNECTED");
            } else {
                connectionState.setControl("DISCONNECTED");
            }
        }
        if (pairingState.getVisibility() == View.VISIBLE) {
            // && binds tighter than ||, so any ChargerDevice reads PAIRED, while a HolderDevice
            // does only if it was paired.
            if (device instanceof ChargerDevice || device instanceof HolderDevice && ((HolderDevice) device).getWasPaired()) {
                pairingState.setControl("PAIRED");
            } else if (device.getSource() == DeviceType.OS_PAIRED) {
                pairingState.setControl("OS_PAIRED");
            } else {
                pairingState.setControl("UNPAIRED");
            }
        }
        if (device.getStatus() == Device.Status.REGISTERING) {
            registeredState.setVisibility(View.VISIBLE);
        } else {
            registeredState.setVisibility(View.GONE);
        }
        // The signal strength value is shown as the battery percentage. A negative value or a
        // missing bond hides both battery views; 73 on a bonded device shows "73%".
        int level = device.getSignalStrength();

        if (level >= 0 && connected) {
            batteryView.setVisibility(View.VISIBLE);
            percentLabel.setVisibility(View.VISIBLE);
            batteryView.setValue(level);
            percentLabel.setTextSaveStyle(level + "%");
        } else {
            batteryView.setVisibility(View.GONE);
            percentLabel.setVisibility(View.GONE);
        }

        updateHolderDetails();
        readHapticProfile();
        readHolderSettings();
        bindFirstSwitch();
        bindSecondSwitch();

        getScreen().getHapticProfileSwitch().setEnabled(connected);
        getScreen().getChargedVibrationSeekBar().setEnabled(connected);
        getScreen().getCleanButton().setEnabled(connected);
        getScreen().getResetButton().setEnabled(connected);
        getScreen().getFindDeviceButton().setEnabled(connected);
    }

    /**
     * Pending devices get a disabled, unchecked switch, and holder and charger sources bind to
     * their own stored flag; a hidden switch or any other source is left untouched.
     */
    private void updateMainSwitch() {
        Switch view = getScreen().getNotificationSwitch();

        if (view.getVisibility() == View.VISIBLE) {
            switch (device.getSource()) {
                case PENDING:
                    disableSwitch(view);
                    break;
                case HOLDER:
                    bindHolderSwitch(view);
                    break;
                case CHARGER:
                    bindChargerSwitch(view);
                default:
                    break;
            }
        }
    }

    /**
     * Only sends the request, and only while HolderStateHelper reports the charger's holder as
     * active; nothing is updated here.
     */
    final void readHapticProfile() {
        if (HolderStateHelper.isActive(charger)) {
            withDeviceService(GattConnection::requestDeviceInfo);
        }
    }

    /**
     * Same guard as readHapticProfile; it asks the connection for the legacy data.
     */
    final void readHolderSettings() {
        if (HolderStateHelper.isActive(charger)) {
            withDeviceService(GattConnection::requestLegacyData);
        }
    }

    /**
     * With an active holder, the haptic switch is disabled and the spinner shown until
     * setToggleChecked re-enables it; without one the switch stays disabled with no spinner. View
     * changes go through runWithActivity because callers include the handler runnable and the
     * session listener.
     */
    final void refreshDeviceSettings() {
        if (HolderStateHelper.isActive(charger)) {
            runWithActivity(activity -> {
                getScreen().getHapticProfileSwitch().setEnabled(false);
                getScreen().getHapticProgressBar().setVisibility(View.VISIBLE);
            });
            withDeviceService(GattConnection::requestStatus);
        } else {
            runWithActivity(activity -> {
                getScreen().getHapticProfileSwitch().setEnabled(false);
                getScreen().getHapticProgressBar().setVisibility(View.GONE);
            });
        }
    }

    /**
     * Only chargers are handled; for any other device type the button does nothing.
     */
    private void forgetCharger() {
        if (device instanceof ChargerDevice) {
            DeviceRepository.getInstance().unregisterCharger((ChargerDevice) device);
            handleBackPress();
        }
    }

    /**
     * Picks one of three removal paths. A charger is removed locally when it has no product id and
     * is a known device, or when BuildFlags.isTestDisabled is true; otherwise BuildFlags.isEnabled
     * selects unregistration by codentify or deletion by product id on the server.
     */
    private void unpairDevice() {
        if ((device.getProductId() == null && knownDevice || BuildFlags.isTestDisabled()) && device instanceof ChargerDevice) {
            DeviceRepository.getInstance().removeCharger((ChargerDevice) device);
            AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(DeviceRegistrationEvent.RegistrationAction.REMOVE));
            handleBackPress();
        } else if (BuildFlags.isEnabled()) {
            unregisterDce();
        } else {
            requestRemoveFromServer();
        }
    }

    /**
     * Runs the delete requests on a background thread and waits on a semaphore after each one, so
     * they run one at a time. Only codes that succeeded are removed from the repository, and then
     * the bond is removed and the screen is left whatever the outcome. A null codentify does
     * nothing.
     */
    private void unregisterDce() {
        String codename = device.getCodeIdentify();

        if (codename != null) {
            Set<String> names = new HashSet<>();
            names.add(codename);
            runWithActivity(activity -> {
                NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
                popup.showSafely(activity);
                new Thread(() -> {
                    ArrayList<String> removed = new ArrayList<>();
                    // Starting at zero permits makes each acquire wait until one of the three
                    // callbacks releases.
                    Semaphore semaphore = new Semaphore(0);
                    // A one-element array so the callback objects can set a flag that the loop
                    // reads.
                    boolean[] failed = {false};

                    // Codes are unregistered one after another; once a request fails the rest are skipped
                    com.annimon.stream.Stream.of(names).forEach(code -> {
                        if (!failed[0]) {
                            new ProductDeleteByCodentifyRequest(code, new ErrorPopupHandler(popup, null, activity) {
                                @Override
                                public void onError(Exception e) {
                                    super.onError(e);
                                    failed[0] = true;
                                    semaphore.release();
                                }

                                @Override
                                public void onSuccess(String result, int status) {
                                    super.onSuccess(result, status);
                                    removed.add(code);
                                    AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(DeviceRegistrationEvent.RegistrationAction.REMOVE));
                                    semaphore.release();
                                }

                                @Override
                                public void onFailure(String result, int status) {
                                    super.onFailure(result, status);
                                    failed[0] = true;
                                    semaphore.release();
                                }
                            }, activity).execute();
                            // If the wait is interrupted the error is logged and the loop moves on
                            // without waiting for that request.
                            try {
                                semaphore.acquire();
                            } catch (InterruptedException e) {
                                Log.e(TAG, "unregisterDce - semaphore acquire interrupted", e);
                            }
                        }
                    });
                    // Runs even after a failure; removed then holds only the codes deleted before
                    // it.
                    DeviceRepository.getInstance().removeDevices(removed);
                    unpairBluetoothDevice(device);
                    popup.dismissSafely();
                    runWithActivity(current -> handleBackPress());
                }).start();
            });
        }
    }

    /**
     * Deletes the device on the server by product id. Only success is overridden: it removes the
     * device from the repository, removes the bond and leaves the screen; other outcomes are
     * handled only by ErrorPopupHandler's own methods, so the device stays and the screen stays
     * open.
     */
    private void requestRemoveFromServer() {
        Activity x = getActivity();
        String product = device.getProductId();

        // Without an activity or a product id nothing happens and no popup is shown.
        if (x != null && product != null) {
            final NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
            popup.showSafely(x);
            new ProductDeleteByProductIdRequest(product, new ErrorPopupHandler(popup, null, x) {
                @Override
                public void onSuccess(String result, int status) {
                    super.onSuccess(result, status);
                    DeviceRepository.getInstance().removeDevice(product);
                    AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(DeviceRegistrationEvent.RegistrationAction.REMOVE));
                    unpairBluetoothDevice(device);
                    popup.dismissSafely();
                    runWithActivity(activity -> handleBackPress());
                }
            }, x).execute();
        }
    }

    /**
     * Only called for the HOLDER source, which is what makes the cast valid; the listener is
     * cleared before setChecked so the restored value is not saved again.
     */
    private void bindHolderSwitch(Switch view) {
        HolderDevice holder = (HolderDevice) device;

        view.setOnCheckedChangeListener(null);
        view.setEnabled(true);
        view.setChecked(holder.isNotificationEnabled());
        view.setOnCheckedChangeListener((button, check) -> {
            holder.setNotificationEnabled(check);
            ConsumerProductStore.getInstance().updateNotificationEnabled(holder);
        });
    }


    /**
     * Restores the haptic switch from a read profile: hides the spinner, re-enables the switch and
     * sets its state with suppressSwitchEvents raised, so the change is not sent back to the
     * holder. It touches views and is expected on the UI thread.
     */
    void setToggleChecked(boolean check) {
        getScreen().getHapticProgressBar().setVisibility(View.GONE);
        getScreen().getHapticProfileSwitch().setEnabled(true);
        suppressSwitchEvents = true;
        getScreen().getHapticProfileSwitch().setChecked(check);
        suppressSwitchEvents = false;
    }

    /**
     * Two devices are treated as the same if any one of these matches: serial number
     * (case-insensitive), codentify wildcard, or Bluetooth address.
     */
    private boolean isSameDevice(Device x, Device y) {
        // Only x's serial and address are null-checked; a null on y's side just gives false from
        // equals and equalsIgnoreCase.
        boolean code = x.getSerialNumber() != null && x.getSerialNumber().equalsIgnoreCase(y.getSerialNumber());
        boolean pattern = WildcardMatcher.matches(x.getCodeIdentify(), y.getCodeIdentify());
        boolean addr = x.getAddress() != null && x.getAddress().equals(y.getAddress());

        return code || pattern || addr;
    }

    /**
     * Persists the "holder not charging" flag on the charger; the instanceof check makes it a
     * no-op for other devices.
     */
    private void onHolderSwitchChanged(CompoundButton button, boolean check) {
        if (this.device instanceof ChargerDevice) {
            ChargerDevice charger = (ChargerDevice) this.device;

            charger.setNotifyHolderNotCharging(check);
            ChargerStorage.getInstance().updateNotifyHolderNotCharging(charger);
        }
    }

    /**
     * The listener is cleared first so that forcing the switch off is not stored.
     */
    private void disableSwitch(Switch view) {
        view.setOnCheckedChangeListener(null);
        view.setEnabled(false);
        view.setChecked(false);
    }

    /**
     * Runs the action only when there is a charger, a running BLE service instance and a
     * connection for that charger; in any other case the request is silently dropped.
     */
    private void withDeviceService(com.annimon.stream.function.Consumer<GattConnection> consumer) {
        if (charger != null) {
            BluetoothLeService service = BluetoothLeService.getInstance();
            if (service != null) {
                GattConnection gatt = service.getConnection(charger);
                if (gatt != null) {
                    consumer.accept(gatt);
                }
            }
        }
    }

    /**
     * && binds tighter than ||, so knownDevice alone is enough. Otherwise the device must be
     * REGISTERED and, with BuildFlags enabled, have a codentify not starting with "0x", or with it
     * disabled have a product id.
     */
    private boolean needsRegistration(Device device) {
        return knownDevice || device.getStatus() == Device.Status.REGISTERED &&
                (BuildFlags.isEnabled() && device.getCodeIdentify() != null && !device.getCodeIdentify().startsWith("0x") ||
                        !BuildFlags.isEnabled() && device.getProductId() != null);
    }

    /**
     * Persists the "holder charged" flag; the local device shadows the field after the instanceof
     * check.
     */
    final void onChargerSwitchChanged(CompoundButton compoundButton,boolean check) {
        if (device instanceof ChargerDevice) {
            ChargerDevice device = (ChargerDevice) this.device;

            device.setNotifyHolderCharged(check);
            ChargerStorage.getInstance().updateNotifyHolderCharged(device);
        }
    }

    /**
     * The two sub-switches are enabled only while the main notification switch is on, both when
     * binding and on each later toggle, which also saves the new value.
     */
    private void bindChargerSwitch(Switch view) {
        ChargerDevice charger = (ChargerDevice) device;

        view.setOnCheckedChangeListener(null);
        view.setEnabled(true);
        boolean check = charger.isNotificationEnabled();

        view.setChecked(check);
        getScreen().getNotChargingSwitch().setEnabled(check);
        getScreen().getChargedSwitch().setEnabled(check);
        view.setOnCheckedChangeListener((button, enabled) -> {
            charger.setNotificationEnabled(enabled);
            ChargerStorage.getInstance().updateNotificationEnabled(charger);
            getScreen().getNotChargingSwitch().setEnabled(enabled);
            getScreen().getChargedSwitch().setEnabled(enabled);
        });
    }

    /**
     * The bond is removed, and the repository status set to "unpaired", only when the system still
     * reports a bonded device with this address.
     */
    private void unpairBluetoothDevice(Device device) {
        if (device.getAddress() != null) {
            BluetoothDevice paired = BluetoothHelper.findBondedDevice(device.getAddress());

            if (paired != null) {
                BluetoothBondHelper.removeBond(paired);
                DeviceRepository.getInstance().updatePairingStatus(device.getSerialNumber(),device.getCodeIdentify(),"unpaired");
            }
        }
    }

    /**
     * Looks the current device up again in the repository. A match is the same nonzero device
     * number for a non-manual device, or isSameDevice; the new object replaces device, and
     * visibility is recomputed only if the source or status changed.
     */
    private void refreshDevice() {
        List<Device> devices = DeviceRepository.getInstance().getDevices();

        for (int i = 0; i < devices.size(); ++i) {
            Device newDevice = devices.get(i);

            if ((device.getDeviceNumber() != 0L && device.getDeviceNumber() == newDevice.getDeviceNumber()) &&
                    !(device instanceof ManualDevice) || isSameDevice(device, newDevice)) {
                Device oldDevice = device;

                device = newDevice;
                // charger is re-derived from the new object, so it becomes null if the match is
                // not a charger.
                charger = JsonUtils.castOrNull(device, ChargerDevice.class);

                if (oldDevice.getSource() != newDevice.getSource() ||
                        oldDevice.getStatus() != newDevice.getStatus()) {
                    updateVisibility();
                }
                updateAllViews();
                break;
            } else if (i >= devices.size() - 1) {
                AppLogger.logDebug(TAG, "No device in the list");
                handleBackPress();
            }
        }
        // Runs on every path and stops the loading animation started for a product refresh.
        scheduleRefresh();
    }

    /**
     * The progress view's background has to be an AnimationDrawable or the cast throws.
     */
    final void startLoadingAnimation() {
        ImageView view = getScreen().getProgressView();
        AnimationDrawable animation = (AnimationDrawable) view.getBackground();

        animation.start();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the loading animation and hides the progress view on the activity; nothing is
     * scheduled.
     */
    private void scheduleRefresh() {
        runWithActivity(activity -> {
            ImageView view = getScreen().getProgressView();
            ((AnimationDrawable) getScreen().getProgressView().getBackground()).stop();
            view.setVisibility(View.GONE);
        });
    }

    /**
     * The flag is cleared so that a broadcast already in flight is ignored by connectionReceiver.
     */
    private void unregisterConnectionReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionReceiver);
        receiverRegistered = false;
    }

    private void registerConnectionReceiver() {
        if (!receiverRegistered) {
            // One receiver listens for both the connection state action and the device update
            // action.
            IntentFilter intent = new IntentFilter("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED");
            intent.addAction("ACTION_DEVICE_UPDATE");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionReceiver, intent);
            receiverRegistered = true;
        }
    }

    /**
     * Sets which rows and buttons exist for the current device. Rows tied to battery,
     * notifications and charging are hidden when isUnavailable is true; each action button also
     * needs its configuration entry to be visible.
     */
    private void updateVisibility() {
        boolean hidden = this.isUnavailable();

        getScreen().getBatteryVisual().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getBatteryValue().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getNotificationBackground().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getSeparatorAfterNotification().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getNotificationSwitch().setVisibility(hidden ? View.GONE : View.VISIBLE);
        // The pairing label has its own rule: hidden for non-BLE devices and holders, but shown
        // for OS-paired BLE devices.
        getScreen().getPairingState().setVisibility((!this.device.isBle() || this.device.getSource() == DeviceType.HOLDER) ? View.GONE : View.VISIBLE);
        getScreen().getConnectionState().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getSeparatorAfterNotChargingLayout().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getNotChargingLayout().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getNotChargingSwitch().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getSeparatorAfterChargedLayout().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getChargedNotificationLayout().setVisibility(hidden ? View.GONE : View.VISIBLE);
        getScreen().getChargedSwitch().setVisibility(hidden ? View.GONE : View.VISIBLE);

        ConfigurableTextView cleanButton = getScreen().getCleanButton();
        cleanButton.setVisibility(ConfigurationManager2.getInstance().isVisible(cleanButton.getMap()) && hasChargerSettings() ? View.VISIBLE : View.GONE);

        ConfigurableTextView resetButton = getScreen().getResetButton();
        // Reset is offered only for BLE chargers and pending devices.
        resetButton.setVisibility(ConfigurationManager2.getInstance().isVisible(resetButton.getMap()) && device.isBle() &&
                (device.getSource() == DeviceType.CHARGER || device.getSource() == DeviceType.PENDING) ? View.VISIBLE : View.GONE);

        ConfigurableTextView find = getScreen().getFindDeviceButton();
        find.setVisibility(hasChargerProfile() && ConfigurationManager2.getInstance().isVisible(find.getMap()) ? View.VISIBLE : View.GONE);

        getScreen().getSeparatorAfterButtons().setVisibility(
                cleanButton.getVisibility() == View.VISIBLE || resetButton.getVisibility() == View.VISIBLE ||
                        find.getVisibility() == View.VISIBLE || getScreen().getFirmwareButton().getVisibility() == View.VISIBLE ?
                View.VISIBLE : View.GONE);

        View vibration = getScreen().getChargedVibrationLayout();

        // The vibration row needs a charger or pending device that passes hasChargerProfile plus a
        // visible HOLDER_CHARGED_VIBRATION config entry, and its separator copies the result.
        vibration.setVisibility(hasChargerProfile() && ConfigurationManager2.getInstance().isVisible(ConfigurationManager2.getInstance().getSectionEntry("PROFILE_DEVICE_DETAIL", "HOLDER_CHARGED_VIBRATION")) ? View.VISIBLE : View.GONE);
        getScreen().getSeparatorAfterVibration().setVisibility(vibration.getVisibility());

        updateSeekBar();

        ConfigurableTextView connect = getScreen().getPairButton();
        // && binds tighter than ||, so config visibility only applies to pending devices; an
        // OS-paired BLE device always shows the pair button.
        connect.setVisibility(ConfigurationManager2.getInstance().isVisible(connect.getMap()) && device.getSource() == DeviceType.PENDING ||
                device.getSource() == DeviceType.OS_PAIRED && device.isBle() ? View.VISIBLE : View.GONE);

        ConfigurableTextView unpair = getScreen().getUnpairButton();
        unpair.setVisibility(ConfigurationManager2.getInstance().isVisible(unpair.getMap()) && device instanceof ChargerDevice ? View.VISIBLE : View.GONE);

        ConfigurableTextView unregister = getScreen().getUnregisterButton();
        unregister.setVisibility(ConfigurationManager2.getInstance().isVisible(unregister.getMap()) && needsRegistration(device) ? View.VISIBLE : View.GONE);

        // Renaming is not offered while registering or for OS-paired devices.
        getScreen().getEditButton().setVisibility(device.getStatus() == Device.Status.REGISTERING || device.getSource() == DeviceType.OS_PAIRED ? View.GONE : View.VISIBLE);
        // These run last because updateMainSwitch reads the notification switch visibility set
        // above, and updateControls shows or hides the haptic row.
        updateHeader();
        updateFirmwareVisibility();
        updateMainSwitch();
        updateControls();
    }

    /**
     * Only chargers and pending devices qualify, and then RevisionUtils.isRevisionAtLeast2_2
     * decides from the software revision.
     */
    private boolean hasChargerProfile() {
        if (device.getSource() != DeviceType.CHARGER && device.getSource() != DeviceType.PENDING) {
            return false;
        } else {
            return RevisionUtils.isRevisionAtLeast2_2(device.getSoftwareRevision());
        }
    }

    /**
     * Same as hasChargerProfile but checks with RevisionUtils.isRevisionAtLeast2; it gates the
     * clean button.
     */
    private boolean hasChargerSettings() {
        if (device.getSource() != DeviceType.CHARGER && device.getSource() != DeviceType.PENDING) {
            return false;
        } else {
            return RevisionUtils.isRevisionAtLeast2(device.getSoftwareRevision());
        }
    }

    /**
     * True for non-BLE devices, holders and OS-paired devices.
     */
    private boolean isUnavailable() {
        return !device.isBle() || device.getSource() == DeviceType.HOLDER || device.getSource() == DeviceType.OS_PAIRED;
    }

    /**
     * Shows the haptic row only when canConnect allows it. The switch always starts disabled, and
     * the spinner stays until a profile read re-enables it.
     */
    private void updateControls() {
        boolean enabled = canConnect();

        getScreen().getHapticProfileSwitch().setEnabled(false);
        getScreen().getHapticProgressBar().setVisibility(enabled ? View.VISIBLE : View.GONE);
        getScreen().getHapticProfileBackground().setVisibility(enabled ? View.VISIBLE : View.GONE);
        getScreen().getSeparatorAfterHapticProfile().setVisibility(!enabled ? View.GONE : View.VISIBLE);

        if (enabled) {
            refreshDeviceSettings();
        }
    }

    /**
     * Order: register the receiver, reload the device if returning from a pause, attach listeners
     * for the current charger, then consume the product refresh flag once.
     */
    @Override
    public void onResume() {
        registerConnectionReceiver();

        if (needsReload) {
            needsReload = false;
            refreshDevice();
        }
        if (charger != null) {
            ReaderSession.forStorage(charger).addListener(deviceStateListener);
            HolderStateHelper.addListener(charger, connectionListener);
        }
        // Boolean.TRUE.equals is false for null and for non-Boolean values, so only an explicit
        // true triggers the request.
        if (Boolean.TRUE.equals(pendingConsumerProducts)) {
            pendingConsumerProducts = null;
            runWithActivity(activity -> {
                startLoadingAnimation();
                // Only error and failure are overridden in ErrorRefreshCallback, and there the
                // animation is stopped and the device looked up again.
                new ConsumerProductsRequest2(ConsumerProductsRequest2.hasFullToken(), new ErrorRefreshCallback(), activity).execute();
            });
        }
    }

    @Override
    public void onVibrationChanged(int value) {
        withDeviceService(connection -> connection.setHolderSetting(value));
    }

    /**
     * Example: an offset of -120 with a total scroll range of 240 gives alpha 0.5.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The result is 1 at full collapse and 0 with the bar fully expanded.
        getScreen().getGradientCover().setAlpha((float) Math.abs(offset) / appBarLayout.getTotalScrollRange());
    }

    /**
     * User toggles disable the switch, show the spinner and send the flag packet to the holder;
     * programmatic changes from setToggleChecked are skipped. All view changes happen inside the
     * consumer, so without a connection nothing changes on screen.
     */
    @Override
    public void onSwitchChanged(CompoundButton compoundButton, boolean check) {
        if (!suppressSwitchEvents) {
            withDeviceService(connection -> {
                getScreen().getHapticProfileSwitch().setEnabled(false);
                getScreen().getHapticProgressBar().setVisibility(View.VISIBLE);

                // holder is filled lazily from the charger on the first toggle and reused
                // afterwards.
                if (charger != null && holder == null) {
                    holder = charger.getHolderDevice();
                }
                connection.sendFlagPacket(holder, check);
            });
        }
    }

    /**
     * Entry point for a new device: picks the stored copy, reads the product refresh flag from the
     * arguments, computes knownDevice, then sets visibility before values and registers the
     * receiver.
     */
    @Override
    public void onDeviceChanged(Device target) {
        Device stored = DeviceRepository.getInstance().findDevice(target);
        // The stored copy is preferred, and charger is the same object when it is a charger.
        device = (stored == null ? target : stored);
        charger = JsonUtils.castOrNull(device, ChargerDevice.class);

        Bundle arguments = getScreen().getArguments();

        if (arguments != null) {
            pendingConsumerProducts = arguments.getSerializable("UPDATE_CONSUMER_PRODUCTS");
        }
        // knownDevice uses target's serial number, not the stored copy's.
        knownDevice = JsonUtils.asList(ConfigurationManager2.getInstance().getTextConfig(), String.class).contains(target.getSerialNumber());
        updateVisibility();
        updateAllViews();
        registerConnectionReceiver();
    }

    /**
     * A null token removes every pending callback, including a debounced refreshRunnable.
     * needsReload makes onResume re-resolve the device.
     */
    @Override
    public void onPause() {
        unregisterConnectionReceiver();
        handler.removeCallbacksAndMessages(null);

        if (charger != null) {
            ReaderSession.forStorage(charger).removeListener(deviceStateListener);
            HolderStateHelper.removeListener(charger, connectionListener);
        }
        needsReload = true;
    }

    /**
     * Stopping the screen leaves it through handleBackPress.
     */
    @Override
    public void onStop() {
        handleBackPress();
    }

    /**
     * The vibration test is carried out as a requestBatteryAndUsage call on the charger's
     * connection.
     */
    @Override
    public void onVibrationTest() {
        withDeviceService(GattConnection::requestBatteryAndUsage);
    }

    /**
     * Reset is carried out as a requestCounters call on the charger's connection.
     */
    @Override
    public void onResetSettings() {
        withDeviceService(GattConnection::requestCounters);
    }

    @Override
    public void onForgetDevice() {
        forgetCharger();
    }

    /**
     * A confirmation popup is shown only when there is an activity and the config has
     * POPUP_UNREGISTER_DEVICE; otherwise removal starts at once. Cancelling dismisses the popup
     * here, while confirming leaves dismissal to the removal flow.
     */
    @Override
    public void onUnregisterClicked() {
        Activity x = getActivity();

        if (x != null && !ConfigurationManager2.getInstance().isPopupMissing("POPUP_UNREGISTER_DEVICE")) {
            final PopupTextFragment popup = PopupTextFragment.newInstance("POPUP_UNREGISTER_DEVICE", true);

            popup.setCancelListener(new PopupActionListener() {
                @Override
                public void onPopupConfirmed() {
                    unpairDevice();
                }

                @Override
                public void onPopupCancelled() {
                    popup.dismissSafely();
                }
            });
            popup.showSafely(x);
        } else {
            unpairDevice();
        }
    }

    @Override
    public void onPairClicked() {
        sendEvent("PAIR_BLUETOOTH_HOME");
    }

    @Override
    public void onRenameClicked() {
        Bundle data = new Bundle();

        data.putSerializable("device", device);
        dispatchEvent("PROFILE_DEVICE_RENAME", null, data);
    }

    /**
     * The find button stays disabled while the popup is open; the popup callback sends
     * requestChargerInfo and enables the button again.
     */
    @Override
    public void onHolderUpdate() {
        getScreen().getFindDeviceButton().setEnabled(false);
        withDeviceService(GattConnection::requestChargerData);
        getScreen().showFindDevicePopup(() -> {
            withDeviceService(GattConnection::requestChargerInfo);
            getScreen().getFindDeviceButton().setEnabled(true);
        });
    }

    /**
     * The file name is worked out again on click from the current holder.
     */
    @Override
    public void onFirmwareClicked() {
        final Activity activity = getActivity();
        if(activity != null)
        {
            PopupHelper.showHolderFirmwareUpdate(activity, new FirmwareUpdateAction(activity, charger, getFirmwareFileName()));
        }
    }

    /**
     * Teardown and navigation run only on the first call; finished is set either way.
     */
    @Override
    public void handleBackPress() {
        if (!finished) {
            unregisterConnectionReceiver();
            super.handleBackPress();
        }
        finished = true;
    }

    /**
     * Stops the loading animation and looks the device up again on the activity when the product
     * sync reports an error or a failure.
     */
    class ErrorRefreshCallback extends DeviceSyncTask {
        private ErrorRefreshCallback() {
        }

        private void requestRefresh() {
            runWithActivity(activity -> refreshDevice());
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            scheduleRefresh();
            requestRefresh();
        }

        @Override
        public void onFailure(String s, int status) {
            super.onFailure(s, status);
            scheduleRefresh();
            requestRefresh();
        }
    }
}
