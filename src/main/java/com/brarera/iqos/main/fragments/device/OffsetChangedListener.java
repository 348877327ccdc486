/*
 * Hands every app bar scroll offset change to the fragment's static handler, along with the app
 * bar and the new vertical offset. This lets the fragment react to collapsing and expanding
 * without implementing the listener itself.
 */
package com.brarera.iqos.main.fragments.device;

import android.support.design.widget.AppBarLayout;

final class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    private final DeviceDetailFragment fragment;

    private OffsetChangedListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static AppBarLayout.OnOffsetChangedListener create(final DeviceDetailFragment fragment) {
        return new OffsetChangedListener(fragment);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        DeviceDetailFragment.onAppBarOffsetChanged(fragment, appBarLayout, verticalOffset);
    }
}
