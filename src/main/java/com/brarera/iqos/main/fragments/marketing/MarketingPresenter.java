/*
 * The marketing screen's presenter adds loading, hiding and clearing of content.
 */
package com.brarera.iqos.main.fragments.marketing;

import com.brarera.iqos.screens.ScreenPresenter;

public interface MarketingPresenter extends ScreenPresenter {
    void loadContent();
    void hideContent();
    void clearContent();
}
