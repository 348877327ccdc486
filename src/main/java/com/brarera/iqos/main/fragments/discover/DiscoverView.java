/*
 * View contract for the discover screen, giving presenters its parameters and the ListView it
 * shows.
 */
package com.brarera.iqos.main.fragments.discover;

import android.widget.ListView;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface DiscoverView extends ScreenView
{
        @Override
        HashMap<String, String> getParams();

        ListView getListView();
}
