package com.brarera.iqos.main.fragments.tracking;

/**
 * Defers the presenter's login start to whenever the runnable is run.
 */
final class TaskRunnable implements Runnable {
    private final LoginPresenterImpl presenter;

    private TaskRunnable(LoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(LoginPresenterImpl presenter) {
        return new TaskRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.startLogin();
    }
}
