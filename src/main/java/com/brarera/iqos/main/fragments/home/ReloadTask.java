/*
 * Runnable that passes the captured presenter to the static HomePresenter.reloadItems, so the item
 * reload can be queued on a handler.
 */
package com.brarera.iqos.main.fragments.home;

final class ReloadTask implements Runnable {

    private final HomePresenter presenter;

    private ReloadTask(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(HomePresenter presenter) {
        return new ReloadTask(presenter);
    }

    @Override public void run() {
        HomePresenter.reloadItems(presenter);
    }
}
