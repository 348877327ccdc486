/*
 * Runnable used as the end action of the thank-you text's fade-in in finishSubmit. It calls
 * showThankYou to make that text VISIBLE.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

final class ShowThankYouRunnable implements Runnable {

    private final SubmitResultHandler owner;

    private ShowThankYouRunnable(SubmitResultHandler owner) {
        this.owner = owner;
    }

    public static Runnable create(SubmitResultHandler owner) {
        return new ShowThankYouRunnable(owner);
    }

    @Override
    public void run() {
        owner.showThankYou();
    }
}
