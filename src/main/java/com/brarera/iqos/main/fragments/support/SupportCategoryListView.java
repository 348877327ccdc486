/*
 * View contract that lets the category presenter reach the fragment's ListView.
 */
package com.brarera.iqos.main.fragments.support;

import android.widget.ListView;

import com.brarera.iqos.screens.ScreenView;

public interface SupportCategoryListView extends ScreenView {
    ListView getListView();
}
