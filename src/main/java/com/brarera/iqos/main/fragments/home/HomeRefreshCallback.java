/*
 * Close callback that, when a close is requested, calls HomePresenter.closeContent with the view
 * group and tile view it captured, so the presenter handles closing that tile within its group.
 */
package com.brarera.iqos.main.fragments.home;

import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.notification.CloseCallback;
import com.brarera.iqos.screens.tiles.TileView;

final class HomeRefreshCallback implements CloseCallback {

    private final ViewGroup group;

    private final TileView tileView;

    private HomeRefreshCallback(ViewGroup group, TileView tileView) {
        this.group = group;
        this.tileView = tileView;
    }

    public static CloseCallback create(ViewGroup group, TileView tileView) {
        return new HomeRefreshCallback(group, tileView);
    }

    @Override public void onCloseRequested() {
        HomePresenter.closeContent(group, tileView);
    }
}
