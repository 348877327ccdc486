/*
 * Presenter contract for the reset-password screen, adding nothing to ScreenPresenter.
 */
package com.brarera.iqos.main.fragments.resetpassword;

import com.brarera.iqos.screens.ScreenPresenter;

public interface ResetPasswordPresenter extends ScreenPresenter {
}
