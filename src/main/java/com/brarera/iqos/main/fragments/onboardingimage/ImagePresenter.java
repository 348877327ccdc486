/*
 * Presenter contract for one image onboarding page, adding a single step that wires its buttons.
 */
package com.brarera.iqos.main.fragments.onboardingimage;

import com.brarera.iqos.screens.ScreenPresenter;

@Deprecated
interface ImagePresenter extends ScreenPresenter {
    void configureButtons();
}
