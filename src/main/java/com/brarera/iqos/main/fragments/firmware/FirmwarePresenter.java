/*
 * Single action for the firmware screen: begin the holder update.
 */
package com.brarera.iqos.main.fragments.firmware;

import com.brarera.iqos.screens.ScreenPresenter;

interface FirmwarePresenter extends ScreenPresenter {

    void startUpdate();

}
