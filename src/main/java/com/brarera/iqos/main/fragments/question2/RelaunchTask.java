/*
 * Runnable that calls the presenter's relaunchApp; DelayedRelaunchTask posts it with
 * runOnUiThread.
 */
package com.brarera.iqos.main.fragments.question2;

final class RelaunchTask implements Runnable {
    private final QuestionPresenter presenter;

    private RelaunchTask(QuestionPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(QuestionPresenter presenter) {
        return new RelaunchTask(presenter);
    }

    @Override
    public void run() {
        presenter.relaunchApp();
    }
}
