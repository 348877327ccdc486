/*
 * Runnable that passes its captured presenter and list to HomePresenter.updateList when run, so
 * the update can be queued on another thread.
 */
package com.brarera.iqos.main.fragments.home;

import java.util.List;

final class ListUpdateTask implements Runnable {

    private final HomePresenter presenter;

    private final List items;

    private ListUpdateTask(HomePresenter presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    public static Runnable create(HomePresenter presenter, List items) {
        return new ListUpdateTask(presenter, items);
    }

    @Override public void run() {
        HomePresenter.updateList(presenter, items);
    }
}
