/*
 * View contract for the reset-password screen, adding nothing to ScreenView.
 */
package com.brarera.iqos.main.fragments.resetpassword;

import com.brarera.iqos.screens.ScreenView;

public interface ResetPasswordView extends ScreenView {
}
