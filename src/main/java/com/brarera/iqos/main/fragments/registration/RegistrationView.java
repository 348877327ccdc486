/*
 * Presenter contract for the registration container: visibility callbacks, step selection and
 * back-button binding.
 */
package com.brarera.iqos.main.fragments.registration;

import com.brarera.iqos.screens.ScreenPresenter;

@Deprecated
public interface RegistrationView extends ScreenPresenter {
    void onShown ();
    void onSectionSelected(String sectionLink, String configSection);
    void onHidden ();
    void bindBackButton();
}
