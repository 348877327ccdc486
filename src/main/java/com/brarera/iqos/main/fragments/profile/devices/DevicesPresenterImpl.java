/*
 * Fills the devices list from the local device repository plus OS-paired Bluetooth devices, falls
 * back to configured placeholder entries when both are empty, and renders each row from per-device
 * configuration. setUp builds the adapter and does the first local load; resume registers a local
 * broadcast receiver and, when the shared flag allows, starts a remote fetch with a progress
 * animation; pause unregisters the receiver and re-arms the flag. Broadcasts and failed fetches
 * rebuild the list from local data and hide the progress image. The screen's icon view needs an
 * AnimationDrawable background, since both progress methods cast to it.
 */
package com.brarera.iqos.main.fragments.profile.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.Space;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.devicesync.DeviceSyncTask;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.DeviceType;
import com.brarera.iqos.reader.storage.model2.OsPairedDevice;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.List;
import java.util.Map;

class DevicesPresenterImpl extends BaseScreenPresenter<DeviceDetailView> implements DevicesPresenter {

    /**
     * Static, so one flag is shared by every instance: it is cleared when a fetch starts and set
     * again by pause or a failed fetch, so a new fetch starts at most once until then.
     */
    private static boolean needsLoad = true;
    DeviceAdapter adapter;
    /**
     * Tracks registration so repeated resume or pause calls register or unregister the receiver at
     * most once.
     */
    private boolean receiverRegistered;
    /**
     * Both registered actions are handled alike: the list is rebuilt from local data, with no
     * remote fetch.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            reloadDevices();
        }
    };

    DevicesPresenterImpl(final DeviceDetailView presenter) {
        super(presenter);
    }

    /**
     * FetchDevicesConsumer calls this before the request starts; HideProgressRunnable undoes it.
     */
    final void showProgress() {
        ImageView progressView = getScreen().getIconView();
        AnimationDrawable animation = (AnimationDrawable) (progressView.getBackground());
        animation.start();
        progressView.setVisibility(View.VISIBLE);
    }

    private void postHideProgress() {
        runOnUiThread(HideProgressRunnable.create(this));
    }

    /**
     * Does nothing before setUp has created the adapter; otherwise it replaces the rows with a
     * fresh local load, shows either the list or the empty view, and hides the progress image.
     */
    private void reloadDevices() {
        if (adapter != null) {
            adapter.clear();
            loadDevices();
            if (!adapter.isEmpty()) {
                getScreen().getContentView().setVisibility(View.GONE);
                getScreen().getListView().setVisibility(View.VISIBLE);
            } else {
                getScreen().getContentView().setVisibility(View.VISIBLE);
                getScreen().getListView().setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            postHideProgress();
        }
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionReceiver);
            receiverRegistered = false;
        }
    }

    private void registerReceiver() {
        if (!receiverRegistered) {
            final IntentFilter intentFilter = new IntentFilter("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED");
            intentFilter.addAction("ACTION_DEVICE_UPDATE");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Needs a non-null adapter. OS-paired devices are appended to the repository list; only when
     * the combined list is empty are placeholder ChargerDevice rows built from the section's
     * "ITEMS", so the empty view appears only when those are absent too.
     */
    private void loadDevices() {

        List<Device> devices = DeviceRepository.getInstance().getDevices();
        List<OsPairedDevice> list = BluetoothHelper.filterStoredDevices(devices);
        devices.addAll(list);
        if (devices.isEmpty()) {

            Map<String, Object> loadConfiguration = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
            if (loadConfiguration != null) {

                List<Map<String, Object>> mapList = JsonUtils.asMapList(loadConfiguration.get("ITEMS"));
                for (Map<String, Object> objectMap : mapList) {
                    adapter.add(new ChargerDevice(objectMap));
                }
            }
        } else {
            adapter.addAll(devices);
        }
    }

    @Override
    public void resume() {
        // The receiver is registered on every resume even when no fetch is due, so broadcasts keep
        // rebuilding the list until the next pause.
        registerReceiver();
        // A page made visible before the pager has attached it has no activity yet: the fetch waits
        // for the resume that follows the attach.
        if (needsLoad && getActivity() != null) {
            // Cleared before the fetch starts, so when onResume and onVisibilityChanged both
            // follow one page selection, only one fetch starts.
            needsLoad = false;
            runWithActivity(FetchDevicesConsumer.create(this));
        }
    }

    @Override
    public void pause() {
        // Re-arms the fetch for the next resume.
        needsLoad = true;
        unregisterReceiver();
    }

    @Override
    public void setUp() {

        ListView listView = getScreen().getListView();
        final Map<String, Object> sectionMap = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        // Dividers come from the section's "SEPARATOR" map: its "color" string goes through
        // Color.parseColor, e.g. "#CCCCCC", and the height is 1dp converted to pixels.
        if (sectionMap != null && sectionMap.containsKey("SEPARATOR")) {
            Map<String, Object> listMap = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
            Map<String, String> separatorProperties = (Map<String, String>) listMap.get("SEPARATOR");
            String color = separatorProperties.get("color");
            listView.setDivider(new ColorDrawable(Color.parseColor(color)));
            listView.setDividerHeight(ConfigurationManager2.dpToPx(listView, 1.0));
        }

        // The adapter is created only here, so reloadDevices and the click listener have rows to
        // work with only after setUp.
        this.adapter = new DeviceAdapter(getActivity(), R.layout.device_item);
        listView.setAdapter(adapter);

        loadDevices();
        // Only the empty case changes visibility here; a non-empty first load keeps the layout's
        // initial visibility.
        if (adapter.isEmpty()) {
            getScreen().getContentView().setVisibility(View.VISIBLE);
            getScreen().getListView().setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(DeviceClickListener.create(this));

        if (ConfigurationManager2.isRightToLeft(getActivity())) {

            getScreen().getView().setRotation(180);
            getScreen().getView().invalidate();
        }

    }

    /**
     * Row child views looked up once per inflated row and kept in the row's tag, so recycled rows
     * skip findViewById.
     */
    static class DeviceViewHolder {

        ConfigurableTextView nameView;
        ConfigurableTextView connectionView;
        ConfigurableTextView pairingView;
        ConfigurableTextView registeringView;
        ConfigurableTextView batteryValueView;

        ConfigurableViewWithState batteryVisual;
        ConfigurableImageView imageView;

        Space bottomSpace;
    }

    /**
     * Sync task callback; on error or HTTP failure it hides progress, shows the stored devices
     * again and lets the next resume fetch again.
     */
    class ConnectionErrorCallback extends DeviceSyncTask {

        ConnectionErrorCallback() {
        }

        /**
         * The list reload is posted through runOnUiThread and the flag reset goes through
         * runWithActivity.
         */
        private void scheduleRetry() {
            runOnUiThread(DevicesPresenterImpl.this::reloadDevices);
            runWithActivity(activity -> needsLoad = true);
        }

        @Override
        public void onError(final Exception e) {
            super.onError(e);
            postHideProgress();
            scheduleRetry();
        }

        @Override
        public void onFailure(final String response, final int statusCode) {
            super.onFailure(response, statusCode);
            postHideProgress();
            scheduleRetry();
        }

    }

    /**
     * Array adapter of Device rows; getItem routes to getDevice, which calls the superclass
     * getItem, so the override does not recurse.
     */
    class DeviceAdapter extends ArrayAdapter<Device> {

        DeviceAdapter(final Context context, final int resource) {
            super(context, resource);
        }

        public Device getDevice(final int position) {
            return super.getItem(position);
        }

        @Override
        public Device getItem(final int position) {
            return getDevice(position);
        }

        @NonNull
        @Override
        public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {

            DeviceViewHolder holder;
            View view;
            ConfigurationManager2 configurationManager = ConfigurationManager2.getInstance();

            // New rows are inflated with a DeviceViewHolder in their tag; recycled rows reuse it,
            // which is why each branch below sets visibility both ways.
            if (convertView == null) {
                view = View.inflate(getContext(), R.layout.device_item, null);
                holder = new DeviceViewHolder();
                holder.nameView = (ConfigurableTextView) view.findViewById(R.id.device_name);
                holder.connectionView = (ConfigurableTextView) view.findViewById(R.id.device_connection_state);
                holder.pairingView = (ConfigurableTextView) view.findViewById(R.id.device_pairing_state);
                holder.registeringView = (ConfigurableTextView) view.findViewById(R.id.device_registering_state);
                holder.batteryValueView = (ConfigurableTextView) view.findViewById(R.id.device_battery_value);
                holder.batteryVisual = (ConfigurableViewWithState) view.findViewById(R.id.device_battery_value_visual);
                holder.bottomSpace = (Space) view.findViewById(R.id.bottom_space);
                holder.imageView = (ConfigurableImageView) view.findViewById(R.id.device_image);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DeviceViewHolder) view.getTag();
            }

            Device device = getDevice(position);

            holder.nameView.setTextSaveStyle(device.getName());

            // Only the last row shows the bottom spacer, e.g. with 3 devices just position 2.
            if (position == getCount() - 1) {
                holder.bottomSpace.setVisibility(View.VISIBLE);
            } else {
                holder.bottomSpace.setVisibility(View.GONE);
            }

            String assetKey = device.getAssetKey();

            Map<String, Object> deviceConfiguration = null;
            DeviceType deviceType = device.getSource();

            // Lookup order: the asset key unless the device is registering; failing that
            // REGISTERING uses DEFAULT_REGISTERING, CHARGER or PENDING uses DEFAULT_CHARGER,
            // HOLDER uses DEFAULT_HOLDER, else REGISTERED uses UNKNOWN_DEVICE and OS_PAIRED uses
            // OS_PAIRED; any other status leaves null. A holder whose asset key has no entry thus
            // gets DEFAULT_HOLDER.
            if (assetKey != null && device.getStatus() != Device.Status.REGISTERING) {
                deviceConfiguration = (Map<String, Object>) configurationManager.getConfigEntry(assetKey);
            }

            if (deviceConfiguration == null) {

                if (device.getStatus() == Device.Status.REGISTERING) {
                    deviceConfiguration = (Map<String, Object>) configurationManager.getConfigEntry("DEFAULT_REGISTERING");
                } else {
                    if (deviceType == DeviceType.CHARGER || deviceType == DeviceType.PENDING) {
                        deviceConfiguration = (Map<String, Object>) configurationManager.getConfigEntry("DEFAULT_CHARGER");
                    } else if (deviceType == DeviceType.HOLDER) {
                        deviceConfiguration = (Map<String, Object>) configurationManager.getConfigEntry("DEFAULT_HOLDER");
                    } else {
                        if (device.getStatus() == Device.Status.REGISTERED) {
                            deviceConfiguration = (Map<String, Object>) configurationManager.getConfigEntry("UNKNOWN_DEVICE");
                        } else if (device.getStatus() == Device.Status.OS_PAIRED) {
                            deviceConfiguration = (Map<String, Object>) configurationManager.getConfigEntry("OS_PAIRED");
                        }
                    }
                }
            }

            // profile_image may be an image name string or an image map; without it the image
            // comes from the IMAGE entry under "<section>->ITEMS_CONFIGURATION", and nothing is
            // loaded when that is missing too.
            if (deviceConfiguration != null && deviceConfiguration.containsKey("profile_image")) {
                Object profileImage = deviceConfiguration.get("profile_image");
                if (profileImage instanceof String) {
                    configurationManager.loadImage(holder.imageView, (String) profileImage, true);
                } else if (profileImage instanceof Map<?, ?>) {
                    configurationManager.loadImage(holder.imageView, (Map) profileImage, true);
                }
            } else {
                String loadConfigurationKey = DevicesPresenterImpl.this.getScreen().getSection() + "->ITEMS_CONFIGURATION";
                Map nestedMap = ConfigurationManager2.getInstance().getSectionEntry(loadConfigurationKey, "IMAGE");
                if (nestedMap != null) {
                    configurationManager.loadImage(holder.imageView, nestedMap, true);
                }
            }

            // Holders and non-BLE devices hide the connection label; for the rest an OS-paired
            // source wins over the bonded check.
            if (deviceType != DeviceType.HOLDER && device.isBle()) {
                holder.connectionView.setVisibility(View.VISIBLE);

                if (device.getSource() == DeviceType.OS_PAIRED) {
                    holder.connectionView.setControl("OS_PAIRED");
                } else if (device.isBonded()) {
                    holder.connectionView.setControl("CONNECTED");
                } else {
                    holder.connectionView.setControl("DISCONNECTED");
                }
            } else {
                holder.connectionView.setVisibility(View.GONE);
            }

            // The pairing label appears only for BLE chargers (PAIRED) and BLE pending devices
            // (UNPAIRED).
            if (deviceType == DeviceType.CHARGER && device.isBle()) {

                holder.pairingView.setVisibility(View.VISIBLE);
                holder.pairingView.setControl("PAIRED");
            } else if (deviceType == DeviceType.PENDING && device.isBle()) {
                holder.pairingView.setVisibility(View.VISIBLE);
                holder.pairingView.setControl("UNPAIRED");
            } else {
                holder.pairingView.setVisibility(View.GONE);
            }

            if (device.getStatus() == Device.Status.REGISTERING) {
                holder.registeringView.setVisibility(View.VISIBLE);
            } else {
                holder.registeringView.setVisibility(View.GONE);
            }

            final int signalStrength = device.getSignalStrength();

            // Battery views show getSignalStrength only for bonded devices with a non-negative
            // value, e.g. 80 gives visual value 80 and text "80%"; a negative value hides both.
            if (signalStrength >= 0 && device.isBonded()) {

                holder.batteryVisual.setVisibility(View.VISIBLE);
                holder.batteryValueView.setVisibility(View.VISIBLE);
                holder.batteryVisual.setValue(signalStrength);
                holder.batteryValueView.setTextSaveStyle(signalStrength + "%");
            } else {

                holder.batteryVisual.setVisibility(View.GONE);
                holder.batteryValueView.setVisibility(View.GONE);
            }
            return view;
        }

    }
}
