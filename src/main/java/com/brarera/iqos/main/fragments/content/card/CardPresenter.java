package com.brarera.iqos.main.fragments.content.card;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * <b>CardPresenter is the interface and extends ScreenPresenter</b>
 * */
interface CardPresenter extends ScreenPresenter {

    /**
     * Applies the card's argument maps to its views; the views must already exist.
     */
    void bindContent();

}
