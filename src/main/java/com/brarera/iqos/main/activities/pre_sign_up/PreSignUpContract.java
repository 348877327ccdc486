/*
 * Empty presenter contract for this screen; adds nothing to ScreenPresenter.
 */
package com.brarera.iqos.main.activities.pre_sign_up;

import com.brarera.iqos.screens.ScreenPresenter;

public interface PreSignUpContract extends ScreenPresenter{
}
