/*
 * Lifecycle hooks plus bind, which applies the tile's arguments to its views.
 */
package com.brarera.iqos.main.fragments.supporthome;

import com.brarera.iqos.screens.ScreenPresenter;

public interface SupportHomeTilePresenter extends ScreenPresenter {

    void onStart();

    void onStop();

    void bind();
}
