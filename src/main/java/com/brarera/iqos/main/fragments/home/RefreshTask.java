/*
 * Runnable that calls loadContent on the captured presenter; ContentCallback posts it to the main
 * looper to start another content load.
 */
package com.brarera.iqos.main.fragments.home;

final class RefreshTask implements Runnable {

    private final HomePresenter presenter;

    private RefreshTask(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(HomePresenter presenter) {
        return new RefreshTask(presenter);
    }

    @Override public void run() {
        presenter.loadContent();
    }
}
