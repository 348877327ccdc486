/*
 * Presenter operations the settings fragment calls: fill the list from config and leave the
 * screen.
 */
package com.brarera.iqos.main.fragments.profilesettings;

import com.brarera.iqos.screens.ScreenPresenter;

public interface ProfileSettingsContract extends ScreenPresenter {

    void loadSettings();

    void closeScreen();

}
