/*
 * Screen for one device's details. On its first onCreateView it inflates R.layout.device_detail,
 * binds each widget to a field, registers click, switch, seek bar and app bar listeners, and then
 * hands the Device from its arguments to the presenter. The presenter is created with this
 * fragment as its DeviceDetailViewContract, and the getters expose the fields that onCreateView
 * bound. The package-level static methods take the fragment as an explicit argument, and most of
 * them forward one event to a single presenter call. onPause and onResume are passed on to the
 * presenter after the base class has handled them.
 */
package com.brarera.iqos.main.fragments.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Extends ListSelectFragment, whose inherited screenName the constructor sets, and serves as the
 * presenter's view through the getters below.
 */
public class DeviceDetailFragment extends ListSelectFragment implements DeviceDetailViewContract {
    /**
     * These package-private widget fields are visible to other classes in this package, unlike the
     * private ones. Like every widget field here, they stay null until onCreateView binds them.
     */
    ConfigurableTextView deviceModel;
    ConfigurableTextView deviceName;
    ConfigurableTextView connectionState;
    ConfigurableTextView pairingState;
    ConfigurableTextView registeringState;
    ConfigurableTextView batteryValue;
    ConfigurableTextView serialNumber;
    ConfigurableViewWithState batteryVisual;
    Switch notificationSwitch;
    View notificationBackground;
    View separatorAfterNotification;
    /**
     * Created when the fragment is constructed, before any view exists, so the presenter receives
     * this fragment while every widget field is still null. It is typed as DeviceDetailPresenter,
     * so the fragment calls only methods that type declares. Every static method below except
     * onFindDevicePopupTimeout calls into it.
     */
    DeviceDetailPresenter presenter = new DeviceProfilePresenter(this);
    /**
     * Used only to register the offset listener; unlike most widgets here it has no contract
     * getter.
     */
    private AppBarLayout appBar;
    private View notChargingLayout;
    private View separatorAfterNotChargingLayout;
    private Switch chargedSwitch;
    private Switch hapticProfileSwitch;
    private View chargedNotificationLayout;
    private View separatorAfterChargedLayout;
    private View hapticProfileBackground;
    /**
     * Returned by both getHapticProgressBar and getHapticProgress.
     */
    private ProgressBar hapticProgressBar;
    private View editButton;
    private ImageView progressView;
    private View separatorAfterHapticProfile;
    private ViewGroup chargedVibrationLayout;
    private SeekBar chargedVibrationSeekBar;
    private View separatorAfterVibration;
    /**
     * Caches the inflated layout. Once it is non-null, onCreateView skips inflation and binding
     * and returns the same view again.
     */
    private View rootView;
    private Switch notChargingSwitch;
    private RelativeLayout topHeaderLayout;
    private View gradientCover;
    private ConfigurableTextView codentifyTitle;
    private ConfigurableTextView codentifyValue;
    private ConfigurableTextView firmwareValue;
    private ConfigurableImageView deviceImage;
    private ConfigurableTextView pairButton;
    private ConfigurableTextView unpairButton;
    private ConfigurableTextView unregisterButton;
    private ConfigurableTextView cleanButton;
    private ConfigurableTextView resetButton;
    private ConfigurableTextView firmwareButton;
    /**
     * onFindDevicePopupTimeout sets this button enabled again once the popup is dismissed.
     */
    ConfigurableTextView findDeviceButton;

    private View separatorAfterButtons;

    /**
     * Sets the inherited screenName to PROFILE_DEVICE_DETAIL for every instance; all other setup
     * waits for onCreateView.
     */
    public DeviceDetailFragment(){
        screenName= "PROFILE_DEVICE_DETAIL";
    }

    /**
     * Passes the app bar's layout and its offset to presenter.onOffsetChanged unchanged.
     */
    static void onAppBarOffsetChanged(DeviceDetailFragment fragment, AppBarLayout layout, int offset) {
        fragment.presenter.onOffsetChanged(layout, offset);
    }

    /**
     * The clicked view is ignored; a back click only calls presenter.onStop().
     */
    static void onBackClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onStop();
    }

    /**
     * Hands the toggled button and its new checked state to presenter.onSwitchChanged.
     */
    static void onHapticProfileSwitched(DeviceDetailFragment fragment, CompoundButton button, boolean checked) {
        fragment.presenter.onSwitchChanged(button, checked);
    }

    // Closes the find-device popup after its timeout and lets the user search again
    static void onFindDevicePopupTimeout(DeviceDetailFragment fragment, PopupTextFragment popup) {
        popup.dismissSafely();
        fragment.findDeviceButton.setEnabled(true);
    }

    /**
     * Maps the clean action to presenter.onVibrationTest; the clicked view is not used.
     */
    static void onCleanClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onVibrationTest();
    }

    static void onResetClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onResetSettings();
    }

    /**
     * The find-device action maps to presenter.onHolderUpdate.
     */
    static void onFindDeviceClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onHolderUpdate();
    }

    static void onPairClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onPairClicked();
    }

    /**
     * The unpair action maps to presenter.onForgetDevice.
     */
    static void onUnpairClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onForgetDevice();
    }

    static void onUnregisterClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onUnregisterClicked();
    }

    static void onFirmwareClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onFirmwareClicked();
    }

    /**
     * The edit action maps to presenter.onRenameClicked.
     */
    static void onEditClick(DeviceDetailFragment fragment, View view) {
        fragment.presenter.onRenameClicked();
    }

    /**
     * Each getter returns its field as it is: null before onCreateView has run, and the bound
     * widget afterwards.
     */
    @Override
    public ConfigurableTextView getConnectionState() {
        return connectionState;
    }

    @Override
    public ConfigurableTextView getBatteryValue() {
        return batteryValue;
    }

    @Override
    public ConfigurableTextView getSerialNumber() {
        return serialNumber;
    }

    @Override
    public ConfigurableViewWithState getBatteryVisual() {
        return batteryVisual;
    }

    @Override
    public ConfigurableTextView getPairingState() {
        return pairingState;
    }

    @Override
    public ConfigurableTextView getRegisteringState() {
        return registeringState;
    }

    @Override
    public Switch getNotificationSwitch() {
        return notificationSwitch;
    }

    @Override
    public View getNotificationBackground() {
        return notificationBackground;
    }

    @Override
    public View getSeparatorAfterNotification() {
        return separatorAfterNotification;
    }


    @Override
    public ProgressBar getHapticProgressBar(){
        return hapticProgressBar;
    }
    @Override
    public View getEditButton(){
        return editButton;
    }

    @Override
    public ImageView getProgressView(){
        return progressView;
    }

    @Override
    public View getHapticProfileBackground(){
        return hapticProfileBackground;
    }
    @Override
    public View getSeparatorAfterHapticProfile(){
        return separatorAfterHapticProfile;
    }

    /**
     * Returns the same ProgressBar as getHapticProgressBar, because both contract methods read the
     * single hapticProgressBar field.
     */
    @Override
    public ProgressBar getHapticProgress(){
        return hapticProgressBar;
    }

    @Override
    public Switch getNotChargingSwitch(){
        return notChargingSwitch;
    }

    @Override
    public View getNotChargingLayout(){
        return notChargingLayout;
    }
    @Override
    public View getSeparatorAfterNotChargingLayout(){
        return separatorAfterNotChargingLayout;
    }

    @Override
    public Switch getChargedSwitch(){
        return chargedSwitch;
    }
    @Override
    public View getChargedNotificationLayout(){
        return chargedNotificationLayout;
    }
    @Override
    public View getSeparatorAfterChargedLayout(){
        return separatorAfterChargedLayout;
    }

    @Override
    public ConfigurableTextView getCodentifyTitle() {
        return codentifyTitle;
    }

    @Override
    public ConfigurableTextView getCodentifyValue() {
        return codentifyValue;
    }

    @Override
    public ConfigurableTextView getFirmwareValue() {
        return firmwareValue;
    }

    @Override
    public ViewGroup getChargedVibrationLayout() {
        return chargedVibrationLayout;
    }

    @Override
    public SeekBar getChargedVibrationSeekBar() {
        return chargedVibrationSeekBar;
    }

    @Override
    public void showFindDevicePopup(PopupCancelListener listener) {
        // Builds the popup from the FIND_DEVICE_POPUP key; the caller's listener becomes its
        // cancel listener.
        final PopupTextFragment fragment = PopupTextFragment.newInstance("FIND_DEVICE_POPUP", false);
        fragment.setCancelListener(listener);
        fragment.setCancelable(false);
        // Shown with a null tag, so the FragmentManager cannot find this popup again by tag.
        fragment.show(getFragmentManager(), null);
        // Posts DeviceValueRunnable, which holds this fragment and the popup, to the main looper
        // after 30 * 1000 = 30000 ms. A new Handler is created on each call, and the task runs on
        // the main thread whichever thread calls this method.
        new Handler(Looper.getMainLooper()).postDelayed(DeviceValueRunnable.create(this, fragment), 30 * 1000);

    }

    @Override
    public View getSeparatorAfterVibration() {
        return separatorAfterVibration;
    }

    @Override
    public View getGradientCover() {
        return gradientCover;
    }

    @Override
    public RelativeLayout getTopHeaderLayout() {
        return topHeaderLayout;
    }

    @Override
    public ConfigurableTextView getFirmwareButton() {
        return firmwareButton;
    }

    @Override
    public ConfigurableTextView getCleanButton() {
        return cleanButton;
    }

    @Override
    public ConfigurableTextView getResetButton() {
        return resetButton;
    }

    @Override
    public ConfigurableTextView getFindDeviceButton() {
        return findDeviceButton;
    }

    @Override
    public View getSeparatorAfterButtons() {
        return separatorAfterButtons;
    }

    @Override
    public ConfigurableTextView getPairButton() {
        return pairButton;
    }

    @Override
    public ConfigurableTextView getUnpairButton() {
        return unpairButton;
    }

    @Override
    public ConfigurableTextView getUnregisterButton() {
        return unregisterButton;
    }

    @Override
    public Switch getHapticProfileSwitch() {
        return hapticProfileSwitch;
    }

    @Override
    public ConfigurableImageView getDeviceImage() {
        return deviceImage;
    }

    @Override
    public ConfigurableTextView getDeviceModel() {
        return deviceModel;
    }

    @Override
    public ConfigurableTextView getDeviceName() {
        return deviceName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only on the first call. Later calls return the cached rootView, so
        // the listeners and presenter.onDeviceChanged are set up once per fragment instance.
        if (rootView == null) {
            // Requires fragment arguments. If getArguments() is null this throws
            // NullPointerException, a value of another type under "device" throws
            // ClassCastException, and a missing key yields null, which reaches
            // presenter.onDeviceChanged.
            Device device = (Device) getArguments().getSerializable("device");
            // With attachToRoot false, the container supplies only layout parameters and the view
            // is not added to it here.
            rootView = inflater.inflate(R.layout.device_detail, container, false);
            progressView = (ImageView) rootView.findViewById(R.id.progress_view);
            topHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.topHeaderLayout);
            // The back button is not kept as a field; only its listener is set.
            rootView.findViewById(R.id.back_button).setOnClickListener(BackClickListener.create(this));
            notificationBackground = rootView.findViewById(R.id.notification_background);
            separatorAfterNotification = rootView.findViewById(R.id.separator_after_notification_layout);
            deviceImage = (ConfigurableImageView) rootView.findViewById(R.id.device_image);
            cleanButton = (ConfigurableTextView) rootView.findViewById(R.id.clean_button);
            // Click listeners are created from this fragment rather than from the presenter.
            cleanButton.setOnClickListener(CleanClickListener.create(this));
            resetButton = (ConfigurableTextView) rootView.findViewById(R.id.reset_button);
            resetButton.setOnClickListener(ResetSettingsClickListener.create(this));
            findDeviceButton = (ConfigurableTextView) rootView.findViewById(R.id.find_device_button);
            // findDeviceButton gets VibrationTestClickListener, and cleanButton above gets
            // CleanClickListener. Which presenter call each button triggers depends on those
            // listener classes.
            findDeviceButton.setOnClickListener(VibrationTestClickListener.create(this));
            separatorAfterButtons = rootView.findViewById(R.id.separator_after_holder_commands_buttons);
            pairButton = (ConfigurableTextView) rootView.findViewById(R.id.pair_button);
            pairButton.setOnClickListener(PairClickListener.create(this));
            unpairButton = (ConfigurableTextView) rootView.findViewById(R.id.unpair_button);
            unpairButton.setOnClickListener(ForgetDeviceClickListener.create(this));
            unregisterButton = (ConfigurableTextView) rootView.findViewById(R.id.unregister_button);
            unregisterButton.setOnClickListener(UnregisterClickListener.create(this));
            firmwareButton = (ConfigurableTextView) rootView.findViewById(R.id.firmware_button);
            firmwareButton.setOnClickListener(FirmwareClickListener.create(this));
            editButton = rootView.findViewById(R.id.edit_button);
            editButton.setOnClickListener(RenameClickListener.create(this));
            notificationSwitch = (Switch) rootView.findViewById(R.id.notificationSwitch);
            deviceModel = (ConfigurableTextView) rootView.findViewById(R.id.device_model);
            deviceName = (ConfigurableTextView) rootView.findViewById(R.id.device_name);
            connectionState = (ConfigurableTextView) rootView.findViewById(R.id.device_connection_state);
            pairingState = (ConfigurableTextView) rootView.findViewById(R.id.device_pairing_state);
            registeringState = (ConfigurableTextView) rootView.findViewById(R.id.device_registering_state);
            batteryValue = (ConfigurableTextView) rootView.findViewById(R.id.device_battery_value);
            serialNumber = (ConfigurableTextView) rootView.findViewById(R.id.serial_number);
            batteryVisual = (ConfigurableViewWithState) rootView.findViewById(R.id.device_battery_value_visual);
            codentifyTitle = (ConfigurableTextView) rootView.findViewById(R.id.holder_codentify_title);
            codentifyValue = (ConfigurableTextView) rootView.findViewById(R.id.holder_codentify_value);
            firmwareValue = (ConfigurableTextView) rootView.findViewById(R.id.holder_firmware_value);
            hapticProfileSwitch = (Switch) rootView.findViewById(R.id.hapticProfileSwitch);
            hapticProfileSwitch.setOnCheckedChangeListener(CheckedChangeListener.create(this));
            hapticProfileBackground = rootView.findViewById(R.id.haptic_profile_background);
            separatorAfterHapticProfile = rootView.findViewById(R.id.separator_after_haptic_profile);
            hapticProgressBar = (ProgressBar) rootView.findViewById(R.id.haptic_progress_bar);
            chargedVibrationLayout = (ViewGroup) rootView.findViewById(R.id.holder_charged_vibration_layout);
            // The value label is not stored on the fragment; only the seek bar listener receives
            // it.
            ConfigurableTextView chargedValue = (ConfigurableTextView) rootView.findViewById(R.id.holder_charged_vibration_value);
            chargedVibrationSeekBar = (SeekBar) rootView.findViewById(R.id.holder_charged_vibration_seek_bar);
            // Unlike the other listeners, this one is given the presenter directly rather than the
            // fragment.
            chargedVibrationSeekBar.setOnSeekBarChangeListener(new VibrationSeekBarListener(presenter, chargedValue));
            separatorAfterVibration = rootView.findViewById(R.id.separator_after_holder_vibration);
            notChargingSwitch = (Switch) rootView.findViewById(R.id.holderNotChargingSwitch);
            notChargingLayout = rootView.findViewById(R.id.holderNotChargingLaout);
            separatorAfterNotChargingLayout = rootView.findViewById(R.id.separator_after_holder_not_charging_layout);
            chargedSwitch = (Switch) rootView.findViewById(R.id.holderChargedSwitch);
            chargedNotificationLayout = rootView.findViewById(R.id.holder_charged_notification_layout);
            separatorAfterChargedLayout = rootView.findViewById(R.id.separator_after_holder_charged_layout);
            gradientCover = rootView.findViewById(R.id.gradient_cover);
            appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
            // The offset listener is built from the fragment and reaches the presenter through
            // onAppBarOffsetChanged-style forwarding set up in that listener class.
            appBar.addOnOffsetChangedListener(OffsetChangedListener.create(this));
            // Runs last, after every widget field is assigned, so any contract getter the
            // presenter calls from here returns a bound view rather than null.
            presenter.onDeviceChanged(device);
        }
        // Returned on every call, including calls that skipped the binding block.
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded after super.onPause, so the base fragment pauses first.
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super.onResume, so the presenter resumes only once the base fragment
        // has.
        presenter.onResume();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
