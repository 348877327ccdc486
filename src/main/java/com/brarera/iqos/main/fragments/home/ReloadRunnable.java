/*
 * Runnable that calls reloadContent on the captured presenter, letting a reload be posted or
 * delayed instead of run at once.
 */
package com.brarera.iqos.main.fragments.home;

final class ReloadRunnable implements Runnable {

    private final HomePresenter presenter;

    private ReloadRunnable(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(HomePresenter presenter) {
        return new ReloadRunnable(presenter);
    }

    @Override public void run() {
        presenter.reloadContent();
    }
}
