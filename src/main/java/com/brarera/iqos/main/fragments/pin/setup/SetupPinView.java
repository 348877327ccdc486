/*
 * Lets the PIN setup presenter reach the pad adapter to clear input and the page indicator to
 * animate it.
 */
package com.brarera.iqos.main.fragments.pin.setup;

import com.brarera.iqos.main.fragments.pin.PinPadAdapter;
import com.brarera.iqos.screens.ScreenView;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;

public interface SetupPinView extends ScreenView {
    ConfigurableIndependentPageIndicator getPageIndicator();
    PinPadAdapter getPinAdapter();
}
