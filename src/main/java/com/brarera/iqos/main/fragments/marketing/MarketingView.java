/*
 * The marketing screen's view contract narrows getParams to a mutable HashMap.
 */
package com.brarera.iqos.main.fragments.marketing;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface MarketingView extends ScreenView {
    @Override
    HashMap<String, String> getParams();
}
