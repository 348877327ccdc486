/*
 * Declares the navigation menu presenter: view setup, section selection and its restore, a pause
 * hook and bottom-button clicks.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import com.brarera.iqos.screens.ScreenPresenter;

public interface NavigationPresenter extends ScreenPresenter {
    void restoreSelection();
    void selectSection(String section);
    void onViewPaused();
    void setupView();
    void onBottomButtonClicked();
}
