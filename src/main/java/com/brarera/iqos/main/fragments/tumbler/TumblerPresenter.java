/*
 * Presenter calls for the tumbler screen: show, hide and submit-button binding.
 */
package com.brarera.iqos.main.fragments.tumbler;

import com.brarera.iqos.screens.ScreenPresenter;

public interface TumblerPresenter extends ScreenPresenter {
    void onShow();

    void onHide();

    void bindSubmitButton();
}
