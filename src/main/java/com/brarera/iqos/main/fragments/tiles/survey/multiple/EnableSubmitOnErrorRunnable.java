/*
 * Runnable that calls SubmitResultHandler.enableSubmitOnError. onError posts it through
 * runOnUiThread so the submit button can be pressed again after the request errors.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

final class EnableSubmitOnErrorRunnable implements Runnable {

    private final SubmitResultHandler owner;

    private EnableSubmitOnErrorRunnable(SubmitResultHandler owner) {
        this.owner = owner;
    }

    public static Runnable create(SubmitResultHandler owner) {
        return new EnableSubmitOnErrorRunnable(owner);
    }

    @Override
    public void run() {
        owner.enableSubmitOnError();
    }
}
