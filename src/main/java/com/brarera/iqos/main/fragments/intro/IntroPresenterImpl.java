/*
 * Presenter of the intro screen. Its lifecycle hooks do nothing, and the only work happens when
 * the intro button is clicked, which hands navigation to the hosting activity.
 */
package com.brarera.iqos.main.fragments.intro;

import android.app.Activity;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * The intro is shown once before the age gate; its button goes on to the gate the configuration
 * names (AGE_VERIFICATION_SCREEN, else the birthday gate), as PreSignUpActivity does.
 */
@Deprecated
public class IntroPresenterImpl extends BaseScreenPresenter<IntroView> implements IntroPresenter {

    public IntroPresenterImpl(IntroView screen) {
        super(screen);
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onIntroButtonClicked() {
        Activity activity = getActivity();
        // Navigation goes only through an activity that implements NavigationCallback; with any
        // other host, or none, the click does nothing.
        if (activity instanceof NavigationCallback) {
            Object ageVerificationScreen = ConfigurationManager2.getInstance().getConfigValue("AGE_VERIFICATION_SCREEN");
            ((NavigationCallback) activity).navigate(ageVerificationScreen instanceof String ? (String) ageVerificationScreen : "SOFT_GATE_DATE_PICKER", null);
        }
    }
}
