/*
 * Presenter operation that copies the unseen notification count from arguments into the view.
 */
package com.brarera.iqos.main.fragments.notification;

import com.brarera.iqos.screens.ScreenPresenter;

public interface UnseenCounterPresenter extends ScreenPresenter {
    void bindCounter();
}
