/*
 * Lets the presenter reach the fragment's options list.
 */
package com.brarera.iqos.main.fragments.profile.general;

import android.widget.ListView;

import com.brarera.iqos.screens.ScreenView;

public interface GeneralView extends ScreenView {

    ListView getListView();
}
