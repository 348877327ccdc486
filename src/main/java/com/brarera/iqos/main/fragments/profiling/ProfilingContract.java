package com.brarera.iqos.main.fragments.profiling;

import com.brarera.iqos.screens.ScreenPresenter;

/**
 * Presenter actions shared by the profiling steps.
 */
public interface ProfilingContract extends ScreenPresenter {

    /**
     * Moves on to the next profiling step
     */
    void onNext();

    /**
     * Hook run when a step is shown; the base implementation does nothing.
     */
    void onShow();

}
