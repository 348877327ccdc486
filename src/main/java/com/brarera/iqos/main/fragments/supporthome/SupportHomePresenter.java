/*
 * The actions of the support home screen: filling the category list, going back, and adding the
 * extra bottom tile.
 */
package com.brarera.iqos.main.fragments.supporthome;

import com.brarera.iqos.screens.ScreenPresenter;

public interface SupportHomePresenter extends ScreenPresenter {

    void onStart();

    void onStop();

    void loadCategories();

    void goBack();

    void showExtraTile();

}
