/*
 * Operations the gate screen calls on its presenter: accepting, content loading and language
 * choice.
 */
package com.brarera.iqos.main.fragments.softgate;

import com.brarera.iqos.screens.ScreenPresenter;

public interface SoftGatePresenter extends ScreenPresenter {
    void acceptGate();

    void loadContent();

    void updateLanguageText();

    void showLanguageDialog();
}
