/*
 * Runnable that calls SubmitResultHandler.enableSubmitOnFinish. onFailure posts it through
 * runOnUiThread so the submit button can be pressed again after a failed response.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

final class EnableSubmitOnFinishRunnable implements Runnable {

    private final SubmitResultHandler owner;

    private EnableSubmitOnFinishRunnable(SubmitResultHandler owner) {
        this.owner = owner;
    }

    public static Runnable create(SubmitResultHandler owner) {
        return new EnableSubmitOnFinishRunnable(owner);
    }

    @Override
    public void run() {
        owner.enableSubmitOnFinish();
    }
}
