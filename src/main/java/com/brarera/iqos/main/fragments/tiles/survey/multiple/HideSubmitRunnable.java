/*
 * Runnable used as the end action of the fade-out in finishSubmit. It calls hideSubmit so the
 * faded submit button becomes GONE.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

final class HideSubmitRunnable implements Runnable {

    private final SubmitResultHandler owner;

    private HideSubmitRunnable(SubmitResultHandler owner) {
        this.owner = owner;
    }

    public static Runnable create(SubmitResultHandler owner) {
        return new HideSubmitRunnable(owner);
    }

    @Override
    public void run() {
        owner.hideSubmit();
    }
}
