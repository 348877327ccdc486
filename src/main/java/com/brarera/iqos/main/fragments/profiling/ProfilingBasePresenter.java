/*
 * Shared presenter for profiling steps. onNext hands the current screen's section to
 * ProfilingNavigator, which shows the step after it or closes profiling; onShow does nothing here.
 */
package com.brarera.iqos.main.fragments.profiling;

import com.brarera.iqos.screens.BaseScreenPresenter;

/**
 * Base class for profiling screens.
 */
public class ProfilingBasePresenter<S extends ProfilingHost> extends BaseScreenPresenter<S> implements ProfilingContract {
    public ProfilingBasePresenter(S screen) {
        super(screen);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onNext() {
        ProfilingNavigator.handleBackPress(getActivity(), getScreen().getSection());
    }
}
