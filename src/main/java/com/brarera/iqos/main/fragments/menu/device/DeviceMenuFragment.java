/*
 * Fragment of the left menu that inflates the device list layout and keeps the list and the
 * empty-state view for its presenter. It forwards resume and pause so the presenter listens for
 * device changes only while the menu is visible.
 */
package com.brarera.iqos.main.fragments.menu.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Left-hand drawer screen (MENU_LEFT): a header with the view-profile link, the stored devices
 * (each opens its detail), a no-devices title and the add-device button; the header link and the
 * button open their configured sections themselves.
 */
public class DeviceMenuFragment extends BaseFragment {

    /**
     * Created with the fragment, before any view exists, so the presenter may touch the views only
     * from setUp onward.
     */
    private final DeviceMenuPresenter presenter = new DeviceMenuPresenter(this);

    private ListView listView;
    private View noDevicesView;

    public DeviceMenuFragment() {
        screenName = "MENU_LEFT";
    }

    ListView getListView() {
        return listView;
    }

    View getNoDevicesView() {
        return noDevicesView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_devices, container, false);
        listView = (ListView) view.findViewById(R.id.menu_device_list);
        noDevicesView = view.findViewById(R.id.no_devices_title);
        // setUp runs only after both views are looked up, because it sets the adapter and the
        // click listener on the list.
        presenter.setUp();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }
}
