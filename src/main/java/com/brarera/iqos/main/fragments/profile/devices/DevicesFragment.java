/*
 * Shows the profile's device page, a list, a no-devices view and an animated progress image, all
 * driven by a DevicesPresenterImpl. The root view is inflated once and kept, while the presenter's
 * setUp runs on every onViewCreated. The presenter is resumed from onResume when the page was the
 * pager's first created page or sits outside the pager, and from onVisibilityChanged when the page
 * becomes visible; refresh pauses it, which re-arms the next fetch.
 */
package com.brarera.iqos.main.fragments.profile.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.Refreshable;
import com.brarera.store.PMIAPPM04624.R;

public class DevicesFragment extends BaseFragment implements Refreshable, DeviceDetailView {

    private View rootView;
    private View noDevicesView;
    private ImageView progressView;
    private DevicesPresenter presenter;

    {
        screenName = "PROFILE_DEVICE";
        presenter = new DevicesPresenterImpl(this);
    }

    @Override
    public ListView getListView() {
        return (ListView) rootView.findViewById(R.id.list_devices);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.device, container, false);
            noDevicesView = rootView.findViewById(R.id.no_devices);
            progressView = (ImageView) rootView.findViewById(R.id.progress_view);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        presenter.setUp();
    }

    /**
     * A page shown before the pager attached it resumes its presenter once attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A missing "onScreen" argument counts as true, so the fragment also loads when used
        // outside the profile pager.
        if (getArguments() == null || getArguments().getBoolean("onScreen", true)) {
            presenter.resume();
        }
    }

    @Override
    public ImageView getIconView() {
        return progressView;
    }

    @Override
    public View getContentView() {
        return noDevicesView;
    }

    @Override
    public void refresh() {
        presenter.pause();
    }

    @Override
    public void onVisibilityChanged(final boolean visible) {
        if (visible) {
            presenter.resume();
        }
        super.onVisibilityChanged(visible);
    }
}
