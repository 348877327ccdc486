/*
 * View side of the PIN screen: the presenter resets the adapter and indicator after a wrong PIN
 * and shows the fingerprint view.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import android.view.View;

import com.brarera.iqos.main.fragments.pin.PinPadAdapter;
import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;

public interface PinScreenView extends ScreenView {

    ConfigurableIndependentPageIndicator getPageIndicator();

    PinPadAdapter getPinAdapter();

    View getFingerprintView();

}
