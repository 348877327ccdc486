/*
 * Package-private presenter interface that also carries the ScreenPresenter contract; of its calls
 * only onCountersChanged takes arguments, the closed and submitted flags of a counters change.
 */
package com.brarera.iqos.main.fragments.progress;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Presenter side of the progress screen, driven by ProgressContainerFragment's lifecycle and
 * buttons.
 */
interface ProgressContract extends ScreenPresenter {

    void onViewCreated();

    void onResume();

    void onPause();

    void onDestroyView();

    void onEditClicked();

    void onSubmit();

    /**
     * Rebuilds the pages unless submitted and hands the change on to today's counters page.
     */
    void onCountersChanged(boolean closed, boolean submitted);
}
