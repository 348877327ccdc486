/*
 * Actions of the customizer screen: load its configuration, switch between device and cap colors,
 * go back.
 */
package com.brarera.iqos.main.fragments.discover.product.customizer;

import com.brarera.iqos.screens.ScreenPresenter;

interface CustomizerPresenter extends ScreenPresenter {
    void loadData();
    void showDevices();
    void showCaps();
    void onBack();
}
