/*
 * Runnable that defers HomePresenter.refreshContent for the presenter captured at creation, so the
 * refresh can be posted to a handler or the UI thread.
 */
package com.brarera.iqos.main.fragments.home;

final class ContentRefreshTask implements Runnable {

    private final HomePresenter presenter;

    private ContentRefreshTask(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(HomePresenter presenter) {
        return new ContentRefreshTask(presenter);
    }

    @Override public void run() {
        HomePresenter.refreshContent(presenter);
    }
}
