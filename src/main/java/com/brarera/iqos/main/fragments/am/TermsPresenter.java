/*
 * Presenter contract for the terms screens: lifecycle hooks plus the back, close and agree
 * actions.
 */
package com.brarera.iqos.main.fragments.am;

import android.os.Bundle;

import com.brarera.iqos.screens.ScreenPresenter;

public interface TermsPresenter extends ScreenPresenter {
    void onShow();

    void onRestore(Bundle arguments);

    void onHide();

    void onBack();

    void onClose();

    void onAgree();
}
