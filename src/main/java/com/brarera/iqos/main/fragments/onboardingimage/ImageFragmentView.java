/*
 * Screen contract that the image onboarding presenter reads: four navigation buttons and the
 * activity's ViewPager. The fragment supplies all of them.
 */
package com.brarera.iqos.main.fragments.onboardingimage;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.screens.ScreenView;

@Deprecated
interface ImageFragmentView extends ScreenView {
    View getBackButton();
    View getSkipButton();
    View getPreviousButton();
    View getNextButton();
    ViewPager getViewPager();
}
