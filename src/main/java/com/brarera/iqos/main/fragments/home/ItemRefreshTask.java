/*
 * Runnable that calls refreshItems on the captured presenter, so the refresh can be posted to a
 * handler or the UI thread.
 */
package com.brarera.iqos.main.fragments.home;

final class ItemRefreshTask implements Runnable {

    private final HomePresenter presenter;

    private ItemRefreshTask(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(HomePresenter presenter) {
        return new ItemRefreshTask(presenter);
    }

    @Override public void run() {
        presenter.refreshItems();
    }
}
