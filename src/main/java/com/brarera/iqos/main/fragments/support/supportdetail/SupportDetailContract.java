/*
 * Presenter contract for the support detail screen: content loading, lifecycle hooks, back
 * handling and log sending.
 */
package com.brarera.iqos.main.fragments.support.supportdetail;

import com.brarera.iqos.screens.ScreenPresenter;

public interface SupportDetailContract extends ScreenPresenter {
    void loadContent();
    void onResume();
    void onPause();
    void onBackPressed();
    void sendLogs();
}
