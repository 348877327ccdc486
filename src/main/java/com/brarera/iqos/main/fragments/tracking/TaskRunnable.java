package com.brarera.iqos.main.fragments.tracking;

/**
 * Defers finishing the login (once the token has arrived) to whenever the runnable is run.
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
        LoginPresenterImpl.finishLogin(presenter);
    }
}
