package com.brarera.iqos.main.fragments.tracking;

/**
 * Captures a presenter and a flag so the login button can be enabled or disabled later, on the
 * UI thread.
 */
final class BooleanTaskRunnable implements Runnable {
    private final boolean loading;
    private final LoginPresenterImpl presenter;

    private BooleanTaskRunnable(LoginPresenterImpl presenter, boolean loading) {
        this.presenter = presenter;
        this.loading = loading;
    }

    public static Runnable create(LoginPresenterImpl presenter, boolean loading) {
        return new BooleanTaskRunnable(presenter, loading);
    }

    @Override
    public void run() {
        // The flag is fixed when the runnable is created, not read again when it runs.
        LoginPresenterImpl.setLoginButtonEnabled(presenter, this.loading);
    }
}
