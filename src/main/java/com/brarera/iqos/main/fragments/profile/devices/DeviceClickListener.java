/*
 * Opens the detail screen for a tapped device row: the row's device from the presenter's adapter
 * travels as the serializable "device" argument when navigating to the "PROFILE_DEVICE_DETAIL"
 * tag.
 */
package com.brarera.iqos.main.fragments.profile.devices;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarera.iqos.helpers.navigation.NavigationCallback;

final class DeviceClickListener implements AdapterView.OnItemClickListener {

    private final DevicesPresenterImpl presenter;

    private DeviceClickListener(final DevicesPresenterImpl presenter) {
        this.presenter = presenter;
    }

    static AdapterView.OnItemClickListener create(final DevicesPresenterImpl presenter) {
        return new DeviceClickListener(presenter);
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Without an activity implementing NavigationCallback, which includes a null activity, the
        // tap is ignored.
        if (!(presenter.getActivity() instanceof NavigationCallback)) {
            return;
        }
        Bundle args = new Bundle();

        args.putSerializable("device", presenter.adapter.getDevice(position));
        ((NavigationCallback) presenter.getActivity()).navigateWithTag("PROFILE_DEVICE_DETAIL", args, null);
    }
}
