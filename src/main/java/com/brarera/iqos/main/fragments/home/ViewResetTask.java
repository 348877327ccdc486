/*
 * Runnable that calls resetView on the captured presenter, so the reset can be posted to a handler
 * instead of run inline.
 */
package com.brarera.iqos.main.fragments.home;

final class ViewResetTask implements Runnable {

    private final HomePresenter presenter;

    private ViewResetTask(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(HomePresenter presenter) {
        return new ViewResetTask(presenter);
    }

    @Override public void run() {
        presenter.resetView();
    }
}
