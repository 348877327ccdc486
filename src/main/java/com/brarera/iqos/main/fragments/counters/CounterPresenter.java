/*
 * Contract between the counters page and its presenter: lifecycle calls, the current counts, a
 * progress value, and an edit mode entered by onShown and left by onCountersChanged.
 */
package com.brarera.iqos.main.fragments.counters;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Presenter of today's cigarette and heat-stick counters (the dashboard page of the progress
 * screen).
 */
interface CounterPresenter extends ScreenPresenter {

    /**
     * The counts are Integer objects rather than int, so a caller must allow for null before
     * unboxing.
     */
    Integer getCigarettesCount();

    Integer getHsCount();

    void setProgress(float progress);

    void onPause();

    void onResume();

    /**
     * Binds the counters to the page's views; runs once they are looked up.
     */
    void onViewCreated();

    /**
     * Shows the counts of the stored consumer profile.
     */
    void updateFromProfile();

    /**
     * Enters edit mode: the counters take the full width and show their step buttons.
     */
    void onShown();

    void onBackPressed();

    /**
     * Leaves edit mode: sends the changed counts unless locked, and unless clicked hides the step
     * buttons (restoring the counts when locked).
     */
    void onCountersChanged(boolean locked, boolean clicked);
}
