/*
 * Presenter for the registration container; bindBackButton hooks RegistrationBackClickListener
 * onto the screen's back button, and the other callbacks are empty.
 */
package com.brarera.iqos.main.fragments.registration;

import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * presenter for the registration fragment
 */
@Deprecated
public class RegistrationPresenter extends BaseScreenPresenter<RegistrationViewContract> implements RegistrationView {

    /**
     * ctor
     * @param screen the screen to wrap
     */
    public RegistrationPresenter(RegistrationViewContract screen) {
        super(screen);
    }

    @Override
    public void onShown () {

    }

    @Override
    public void onSectionSelected (String sectionLink, String configSection) {
    }

    @Override
    public void onHidden () {

    }

    @Override
    public void bindBackButton() {
        // Call only after the fragment has inflated rootView.
        getScreen().getBackButton().
                setOnClickListener(RegistrationBackClickListener.create(this));
    }
}
