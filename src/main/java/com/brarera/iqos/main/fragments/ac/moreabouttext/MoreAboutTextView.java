/*
 * View contract for the text screen, narrowing getParams to return a HashMap of strings.
 */
package com.brarera.iqos.main.fragments.ac.moreabouttext;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface MoreAboutTextView extends ScreenView{
    @Override
    HashMap<String, String> getParams();
}
