/*
 * View contract for the backdrop screen; it redeclares getParams from ScreenView.
 */
package com.brarera.iqos.main.fragments.d;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface BackdropView extends ScreenView
{
    @Override
    HashMap<String, String> getParams();
}
