/*
 * Gives video presenters the play button view and, where one exists, the text layout they pad.
 */
package com.brarera.iqos.main.fragments.an.d.video2;

import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.screens.ScreenView;

public interface VideoView2 extends ScreenView {

    ConfigurableImageView getPlayImage();
    ViewGroup getTextLayout();

}
