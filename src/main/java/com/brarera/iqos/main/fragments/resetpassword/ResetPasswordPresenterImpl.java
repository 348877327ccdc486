/*
 * Reset-password presenter that only passes its screen to the base presenter and adds no
 * behaviour.
 */
package com.brarera.iqos.main.fragments.resetpassword;

import com.brarera.iqos.screens.BaseScreenPresenter;

public class ResetPasswordPresenterImpl extends BaseScreenPresenter<ResetPasswordView> implements ResetPasswordPresenter {

	public ResetPasswordPresenterImpl(ResetPasswordView screen) {
		super(screen);
	}
}
