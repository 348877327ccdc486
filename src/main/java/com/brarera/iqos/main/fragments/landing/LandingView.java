/*
 * View contract that exposes the landing page parts for the presenter to show, hide and resize.
 */
package com.brarera.iqos.main.fragments.landing;

import android.view.View;

import com.brarera.iqos.screens.ScreenView;

public interface LandingView extends ScreenView {

    View getBackgroundView();

    View getButtonLayout();

    View getBottomButton();

    View getTitleText();

    View getTitleImage();

    View getRightButton();

    View getLeftButton();
}
