/*
 * Fills the left menu's device list from DeviceRepository. setUp binds an adapter and click
 * handling once the views exist, resume registers a local broadcast receiver and reloads, and
 * pause unregisters it. Every reload empties the adapter, refills it, and shows the no-devices
 * title only when nothing was added.
 */
package com.brarera.iqos.main.fragments.menu.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Lists the stored devices in the left menu (as the profile's device list does, without its
 * backend fetch) and reloads them while the menu is resumed and the repository announces a change.
 */
class DeviceMenuPresenter extends BaseScreenPresenter<DeviceMenuFragment> {

    private DeviceAdapter adapter;
    /**
     * Registered only between resume and pause; a change announced while paused is picked up by
     * the reload that resume does.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadDevices();
        }
    };

    DeviceMenuPresenter(DeviceMenuFragment screen) {
        super(screen);
    }

    void setUp() {
        adapter = new DeviceAdapter(getActivity());
        getScreen().getListView().setAdapter(adapter);
        // A device opens its detail, as a row of the profile's device list does.
        getScreen().getListView().setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof NavigationCallback) {
                Bundle args = new Bundle();
                // The clicked Device goes to the detail screen as a Serializable under the key
                // device.
                args.putSerializable("device", adapter.getItem(position));
                ((NavigationCallback) getActivity()).navigateWithTag("PROFILE_DEVICE_DETAIL", args, null);
            }
        });
    }

    void resume() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter(DeviceRepository.ACTION_DEVICE_UPDATE));
        reloadDevices();
    }

    void pause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    private void reloadDevices() {
        // Clearing first keeps repeated reloads from stacking duplicate rows.
        adapter.clear();
        adapter.addAll(DeviceRepository.getInstance().getDevices());
        // With an empty repository the title shows and the list stays empty; with one device or
        // more the title is GONE.
        getScreen().getNoDevicesView().setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Rows of MENU_LEFT's DEVICE entry: image, name, battery (as the device list shows it) and an error image for a failed registration. */
    private static class DeviceAdapter extends ArrayAdapter<Device> {

        DeviceAdapter(Context context) {
            super(context, R.layout.menu_device_item);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is rebound in full below, so every visibility is set on each call and
            // nothing from a previous device remains.
            View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.menu_device_item, null);
            Device device = getItem(position);
            ((ConfigurableTextView) view.findViewById(R.id.device_name)).setTextSaveStyle(device.getName());
            ConfigurableViewWithState battery = (ConfigurableViewWithState) view.findViewById(R.id.device_battery);
            int value = device.getSignalStrength();
            // The battery shows only for a bonded device whose getSignalStrength is zero or more;
            // for example -1 hides it, while 40 on a bonded device shows it.
            battery.setVisibility(value >= 0 && device.isBonded() ? View.VISIBLE : View.GONE);
            battery.setValue(value);
            ConfigurableImageView error = (ConfigurableImageView) view.findViewById(R.id.device_error);
            // The error image shows only for Status.FAILED; any other status, or null, hides it.
            error.setVisibility(device.getStatus() == Device.Status.FAILED ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
