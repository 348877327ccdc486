/*
 * Calls the detail fragment makes on its presenter; populateContent fills the views.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

import com.brarera.iqos.screens.ScreenPresenter;

public interface RrpDetailPresenter extends ScreenPresenter {


    void onShow();
    void onHide();
    void populateContent();
}
