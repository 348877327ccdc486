/*
 * Adds screen tracking and back-press handling to the shared presenter contract.
 */
package com.brarera.iqos.main.fragments.softgate2;

import com.brarera.iqos.screens.ScreenPresenter;

interface ScreenContract extends ScreenPresenter {
    void trackScreen();
    void handleBackPress();
}
