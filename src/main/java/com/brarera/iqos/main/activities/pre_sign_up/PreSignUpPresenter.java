/*
 * Presenter for PreSignUpView that only hands the view to BaseScreenPresenter and adds no
 * behaviour.
 */
package com.brarera.iqos.main.activities.pre_sign_up;

import com.brarera.iqos.screens.BaseScreenPresenter;

public class PreSignUpPresenter extends BaseScreenPresenter<PreSignUpView> implements PreSignUpContract{

    public PreSignUpPresenter(PreSignUpView view) {
        super(view);
    }
}
