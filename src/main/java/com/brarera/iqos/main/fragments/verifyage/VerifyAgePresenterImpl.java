/*
 * Handles verify-age screen actions: back and close both call handleBackPress, and take photo
 * resets registration data and navigates to LOGIN. The lifecycle callbacks do nothing.
 */
package com.brarera.iqos.main.fragments.verifyage;

import android.os.Bundle;

import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.iqos.main.fragments.registration.RegistrationFlow;
import com.brarera.iqos.screens.BaseScreenPresenter;

public class VerifyAgePresenterImpl extends BaseScreenPresenter<VerifyAgeView> implements VerifyAgePresenter
{
    public VerifyAgePresenterImpl(final VerifyAgeView screen)
    {
        super(screen);
    }

    @Override
    public void onCreate()
    {

    }

    @Override
    public void onViewCreated()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onBackClick()
    {
        handleBackPress();
    }

    @Override
    public void onCloseClick()
    {
        handleBackPress();
    }

    @Override
    public void onTakePhotoClick()
    {
        navigateToLogin();
    }

    void navigateToLogin()
    {
        // Resets the shared RegistrationFlow instance before navigating away.
        RegistrationFlow.getInstance().clearData();
        // LOGIN receives an empty bundle; the cast requires the host activity to be an
        // AbstractIQOSActivity, otherwise it throws ClassCastException.
        Bundle bundle = new Bundle();
        ((AbstractIQOSActivity) getActivity()).navigate("LOGIN", bundle);
    }
}
