/*
 * The actions the contact screen can request: closing the screen and sending the filled-in form by
 * email.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import com.brarera.iqos.screens.ScreenPresenter;

public interface SupportContactPresenter extends ScreenPresenter {

    void close();

    void sendEmail();

}
