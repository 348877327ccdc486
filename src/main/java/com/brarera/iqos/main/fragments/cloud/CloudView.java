/*
 * Screen view contract for the cloud screen, exposing its root view and cloud layout and
 * redeclaring getParams to return a HashMap of strings.
 */
package com.brarera.iqos.main.fragments.cloud;

import android.view.View;

import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.DynamicCloudLayout;

import java.util.HashMap;

public interface CloudView extends ScreenView {

    View getCloudRootView();
    DynamicCloudLayout getCloudLayout();

    @Override
    HashMap<String, String> getParams();
}
