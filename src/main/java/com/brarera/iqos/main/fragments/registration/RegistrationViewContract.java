package com.brarera.iqos.main.fragments.registration;

import android.view.View;

import com.brarera.iqos.screens.ScreenView;

/**
 * view contract for screens
 */
@Deprecated
public interface RegistrationViewContract extends ScreenView {

    /**
     * gets the back button view
     * @return the back button view
     */
    View getBackButton();
}
