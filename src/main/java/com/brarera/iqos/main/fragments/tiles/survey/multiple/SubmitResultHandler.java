/*
 * Receives the outcome of one survey upload and updates the tile of its MultipleChoicePresenter.
 * On success it removes the tile through the listener, marks the presenter accepted and each
 * selected Answer submitted, then posts finishSubmit. On error or failure it posts a runnable that
 * re-enables submit. Each callback first passes the result to the ErrorPopupHandler superclass.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import android.app.Activity;
import android.view.View;

import com.brarera.iqos.data.content.Answer;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.CancelablePopupFragment;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;

class SubmitResultHandler extends ErrorPopupHandler {

    final NoAnimationPopupFragment dialog;
    final MultipleChoicePresenter presenter;

    SubmitResultHandler(MultipleChoicePresenter presenter, CancelablePopupFragment cancelablePopupFragment,
                        PopupCancelListener popupCancelListener, Activity activity, NoAnimationPopupFragment
                                dialog) {
        // The upload dialog doubles as the cancelable popup given to the superclass.
        super(cancelablePopupFragment, popupCancelListener, activity);
        this.presenter = presenter;
        this.dialog = dialog;
    }

    void enableSubmitOnError() {
        presenter.getScreen().getSubmitButton().setEnabled(true);
    }

    void enableSubmitOnFinish() {
        presenter.getScreen().getSubmitButton().setEnabled(true);
    }

    void showThankYou() {
        presenter.getScreen().getThankYouText().setVisibility(View.VISIBLE);
    }

    void hideSubmit() {
        presenter.getScreen().getSubmitButton().setVisibility(View.GONE);
    }

    /**
     * Runs after a successful upload. It dismisses the upload dialog, then locks the tile by
     * disabling submit and removing the list's click listener. It records the survey and every
     * submitted answer id in preferences so a later load treats the survey as submitted.
     */
    void finishSubmit(NoAnimationPopupFragment uploadDialog) {
        uploadDialog.dismissSafely();
        presenter.getScreen().getSubmitButton().setEnabled(false);
        presenter.getScreen().getQuestionList().setOnItemClickListener(null);
        AppPreferences.getInstance().addSubmittedSurvey(presenter.contentId);
        for (Answer selectedAnswer : presenter.selectedAnswers) {
            AppPreferences.getInstance().addSubmittedQuestion(selectedAnswer.getAnswerId());
        }
        // The button fades out and then becomes GONE; the thank-you text, INVISIBLE since load,
        // fades in and then becomes VISIBLE.
        new ViewAnimator().fade(1.0f, 0f).setEndAction(HideSubmitRunnable.create(this)).start(presenter.getScreen().getSubmitButton());
        new ViewAnimator().fade(0f, 1.0f).setEndAction(ShowThankYouRunnable.create(this)).start(presenter.getScreen().getThankYouText());
        // Rebinding the rows now that accepted is true dims every answer whose submitted flag is
        // false.
        if (presenter.adapter != null) {
            presenter.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Exception exception) {
        super.onError(exception);
        // Re-enables submit so the same selection can be sent again.
        presenter.runOnUiThread(EnableSubmitOnErrorRunnable.create(this));
    }

    @Override
    public void onSuccess(String response, int code) {
        super.onSuccess(response, code);
        // replaceListener is non-null here because submit starts a request only when it is set.
        presenter.replaceListener.onTileRemoved(presenter.position);
        // These updates happen before finishSubmit is posted, so its rebind sees accepted and the
        // submitted flags.
        presenter.accepted = true;
        for (Answer answer : presenter.selectedAnswers) {
            answer.setSubmitted(true);
        }
        presenter.runOnUiThread(AnimateSuccessRunnable.create(this, dialog));
    }

    @Override
    public void onFailure(String response, int code) {
        super.onFailure(response, code);
        // Re-enables submit so the selection can be sent again.
        presenter.runOnUiThread(EnableSubmitOnFinishRunnable.create(this));
    }
}
