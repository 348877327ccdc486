/*
 * Presenter operations for a notification view: bind content from arguments, and dismiss.
 */
package com.brarera.iqos.main.fragments.notification;

import com.brarera.iqos.screens.ScreenPresenter;

public interface NotificationPresenter extends ScreenPresenter {
    void bindContent();
    void dismiss();
}
