/*
 * Verify age screen contract; redeclares getParams with a HashMap of String to String as its
 * return type.
 */
package com.brarera.iqos.main.fragments.verifyage;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface VerifyAgeView extends ScreenView
{
    @Override
    HashMap<String, String> getParams();
}
