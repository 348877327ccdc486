/*
 * Gives the navigation presenter the menu list and the bottom button, on top of what ScreenView
 * offers.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableListView;
import com.brarera.iqos.screens.ScreenView;

public interface NavigationView extends ScreenView {
    ConfigurableListView getListView();
    ConfigurableButton getBottomButton();
}
