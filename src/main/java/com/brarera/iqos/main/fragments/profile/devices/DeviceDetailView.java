/*
 * Screen-view contract that exposes a content View, a ListView and an icon ImageView, and
 * re-declares ScreenView.getParams to return HashMap<String, String>.
 */
package com.brarera.iqos.main.fragments.profile.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface DeviceDetailView extends ScreenView {
    @Override
    HashMap<String, String> getParams();

    View getContentView();

    ListView getListView();

    ImageView getIconView();
}
