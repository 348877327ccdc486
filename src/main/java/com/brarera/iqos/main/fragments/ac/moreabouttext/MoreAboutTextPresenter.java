/*
 * Calls the more-about text fragment makes to its presenter: resume and pause, showing the
 * content, and the close tap.
 */
package com.brarera.iqos.main.fragments.ac.moreabouttext;

import com.brarera.iqos.screens.ScreenPresenter;

public interface MoreAboutTextPresenter extends ScreenPresenter {
    void onResume();
    void onPause();
    void showContent();
    void onCloseClicked();
}
