/*
 * Marker view type for the intro screen; it adds nothing to ScreenView.
 */
package com.brarera.iqos.main.fragments.intro;

import com.brarera.iqos.screens.ScreenView;

public interface IntroView extends ScreenView {

}
