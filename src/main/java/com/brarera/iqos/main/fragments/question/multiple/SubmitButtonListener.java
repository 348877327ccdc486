/*
 * Submitting leaves the question: the current activity is finished and GlobalActivity starts in
 * its place, and the selected answers are not read here.
 */
package com.brarera.iqos.main.fragments.question.multiple;

import android.content.Intent;
import android.view.View;

import com.brarera.iqos.main.activities.main.GlobalActivity;

final class SubmitButtonListener implements View.OnClickListener {
  private final MultipleChoicePresenter presenter;

  private SubmitButtonListener(MultipleChoicePresenter presenter) {
    this.presenter = presenter;
  }

  public static View.OnClickListener create(MultipleChoicePresenter presenter) {
    return new SubmitButtonListener(presenter);
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(presenter.getActivity(), GlobalActivity.class);
    // finish only marks the activity to close, so the activity can still start the next one on the
    // following line.
    presenter.getActivity().finish();
    presenter.getActivity().startActivity(intent);
  }
}
