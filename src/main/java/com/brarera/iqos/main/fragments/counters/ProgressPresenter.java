/*
 * Declares what a progress screen presenter does beyond ScreenPresenter: show, hide, refresh and
 * set values, and report the cigarette and heat stick counts.
 */
package com.brarera.iqos.main.fragments.counters;

import com.brarera.iqos.screens.ScreenPresenter;

interface ProgressPresenter extends ScreenPresenter {

    void show();

    void setValue(float value);

    void setVisibleAnimated(boolean animated, boolean mode);

    void hide();

    void init();

    void clear();

    void refresh();

    void stop();

    Integer getCigaretteCount();

    Integer getHeatStickCount();

}
