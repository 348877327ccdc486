/*
 * Presenter of the lifestyle screen whose start, stop and refresh hooks are all empty, so the view
 * behaves the same whether or not they are called.
 */
package com.brarera.iqos.main.fragments.lifestyle;

import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * The lifestyle screen is its layout only (its configurable views bind themselves); nothing
 * calls these hooks.
 */
class RrpLifestylePresenterImpl extends BaseScreenPresenter<RrpLifestyleView> implements RrpLifestylePresenter {

    RrpLifestylePresenterImpl(RrpLifestyleView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void refresh() {
    }
}
