/*
 * Screen contract that the video presenter reads: navigation buttons, the activity's pager, the
 * container that receives the video fragment, and the overlay views it hides and restores.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.screens.ScreenView;

@Deprecated
interface VideoFragmentView extends ScreenView {
    View getBackButton();
    View getSkipButton();
    View getPreviousButton();
    View getNextButton();
    ViewPager getViewPager();
    View getVideoContainer();
    View getPreviewImage();
    View getPlayIcon();
    View getTitleText();
}
