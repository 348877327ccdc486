/*
 * Deferred action that applies a final shown or hidden state to one view through the presenter. It
 * serves as an animation end action, so the state changes only after the animation finishes.
 */
package com.brarera.iqos.main.fragments.progress;

import android.view.View;

final class VisibilityRunnable implements Runnable {
    private final ProgressPresenter presenter;
    private final boolean visible;
    private final View view;

    private VisibilityRunnable(ProgressPresenter progressPresenter, View view, boolean visible) {
        this.presenter = progressPresenter;
        this.view = view;
        this.visible = visible;
    }

    public static Runnable create(ProgressPresenter progressPresenter, View view, boolean visible) {
        return new VisibilityRunnable(progressPresenter, view, visible);
    }

    @Override
    public void run() {
        presenter.setViewVisible(view, visible);
    }
}
