/*
 * What the support home presenter needs from its screen: back handling and the list to fill.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.support.v7.widget.RecyclerView;

import com.brarera.iqos.screens.ScreenView;

public interface SupportHomeView extends ScreenView {

    void onBackPressed();

    RecyclerView getRecyclerView();
}
