/*
 * View side of the profile settings screen, exposing the list that SettingsPresenter fills with an
 * adapter and the back button.
 */
package com.brarera.iqos.main.fragments.profilesettings;

import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.screens.ScreenView;

public interface ProfileSettingsView extends ScreenView {

    ListView getSettingsList();

    ConfigurableImageView getBackButton();

}
