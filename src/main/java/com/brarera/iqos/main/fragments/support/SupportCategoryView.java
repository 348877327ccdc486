/*
 * Presenter contract the category fragment drives: list setup, lifecycle hooks and back handling.
 */
package com.brarera.iqos.main.fragments.support;

import com.brarera.iqos.screens.ScreenPresenter;

public interface SupportCategoryView extends ScreenPresenter {
    void setupList();
    void onResume();
    void onPause();
    void onBackPressed();
}
