/*
 * Screen contract for the tumbler, returning its parameters as a HashMap of strings.
 */
package com.brarera.iqos.main.fragments.tumbler;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface TumblerView extends ScreenView {
    @Override
    HashMap<String, String> getParams();
}
