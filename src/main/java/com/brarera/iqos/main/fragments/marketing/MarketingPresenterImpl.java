/*
 * Presenter of the marketing screen whose load, hide and clear actions are all empty; it holds
 * only the view passed to its constructor.
 */
package com.brarera.iqos.main.fragments.marketing;

import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * The marketing screen is its layout only (its configurable views bind themselves); nothing
 * calls these actions.
 */
class MarketingPresenterImpl extends BaseScreenPresenter<MarketingView> implements MarketingPresenter {

    MarketingPresenterImpl(MarketingView view) {
        super(view);
    }

    @Override
    public void loadContent() {
    }

    @Override
    public void hideContent() {
    }

    @Override
    public void clearContent() {
    }
}
