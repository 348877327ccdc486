/*
 * Deprecated view contract giving the onboarding presenter the pager it fills.
 */
package com.brarera.iqos.main.fragments.onboarding;

import android.support.v4.view.ViewPager;

import com.brarera.iqos.screens.ScreenView;

@Deprecated
interface OnboardingContract extends ScreenView {
    ViewPager getPager();
}
