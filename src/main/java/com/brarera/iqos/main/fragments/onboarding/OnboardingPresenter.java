/*
 * Deprecated presenter contract for filling the onboarding pager with its pages.
 */
package com.brarera.iqos.main.fragments.onboarding;

import com.brarera.iqos.screens.ScreenPresenter;

@Deprecated
interface OnboardingPresenter extends ScreenPresenter {
    void loadPages();
}
