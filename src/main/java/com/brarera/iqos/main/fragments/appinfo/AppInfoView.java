/*
 * Accessors the presenter uses to reach the four text fields of the app-info screen, plus the
 * screen parameters typed as a string map.
 */
package com.brarera.iqos.main.fragments.appinfo;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface AppInfoView extends ScreenView {

    ConfigurableTextView getVersionView();

    @Override
    HashMap<String, String> getParams();

    ConfigurableTextView getAppNameView();
    ConfigurableTextView getEnvironmentView();
    ConfigurableTextView getMarketView();

}
