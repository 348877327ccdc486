/*
 * Wraps a delayed call to SubmitResultHandler.finishSubmit, keeping the upload dialog captured
 * when it was created. This lets onSuccess hand the success animation to runOnUiThread as a plain
 * Runnable.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

final class AnimateSuccessRunnable implements Runnable {

    private final SubmitResultHandler owner;
    /**
     * The dialog that submitWithActivity showed, which finishSubmit dismisses.
     */
    private final NoAnimationPopupFragment dialog;

    private AnimateSuccessRunnable(SubmitResultHandler owner, NoAnimationPopupFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public static Runnable create(SubmitResultHandler owner, NoAnimationPopupFragment dialog) {
        return new AnimateSuccessRunnable(owner, dialog);
    }

    @Override
    public void run() {
        owner.finishSubmit(dialog);
    }
}
