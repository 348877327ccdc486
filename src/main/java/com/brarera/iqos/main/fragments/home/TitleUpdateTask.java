/*
 * Runnable that keeps a presenter and a title string fixed at creation and hands both to
 * HomePresenter.updateTitle when run, so the update can be posted to another thread.
 */
package com.brarera.iqos.main.fragments.home;

final class TitleUpdateTask implements Runnable {

    private final HomePresenter presenter;

    private final String title;

    private TitleUpdateTask(HomePresenter presenter, String title) {
        this.presenter = presenter;
        this.title = title;
    }

    public static Runnable create(HomePresenter presenter, String title) {
        return new TitleUpdateTask(presenter, title);
    }

    @Override public void run() {
        HomePresenter.updateTitle(presenter, title);
    }
}
