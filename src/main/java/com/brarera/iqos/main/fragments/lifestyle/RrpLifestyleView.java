/*
 * View contract for the lifestyle screen; it narrows the parameter map to HashMap.
 */
package com.brarera.iqos.main.fragments.lifestyle;

import java.util.HashMap;

import com.brarera.iqos.screens.ScreenView;

public interface RrpLifestyleView extends ScreenView {

    /**
     * The override declares HashMap as the return type.
     */
    @Override
    HashMap<String, String> getParams();
}
