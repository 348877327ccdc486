/*
 * Package-private and extending ScreenPresenter, so an implementation meets both; every action
 * takes no arguments and returns nothing, so any result must travel outside the return value.
 */
package com.brarera.iqos.main.fragments.softgate.datepicker;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Actions the birthday gate exposes to its fragment.
 */
interface SoftGatePresenter extends ScreenPresenter {
    void loadMinimumAge();

    void showFirstScreen();

    void proceed();

    void showDatePicker();

    void saveBirthday();

    void dismissDatePicker();

    void showLanguageDialog();
}
