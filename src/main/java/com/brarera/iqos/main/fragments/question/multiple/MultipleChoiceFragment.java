/*
 * Multiple-choice question screen. It inflates the question layout and, once the view exists, has
 * MultipleChoicePresenter fill in the title, subtitle, option list and submit button. Binding
 * waits until onViewCreated because the presenter looks those views up in the screen's content
 * view.
 */
package com.brarera.iqos.main.fragments.question.multiple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.iqos.main.fragments.question.QuestionPresenter;
import com.brarera.iqos.main.fragments.question.QuestionView;
import com.brarera.store.PMIAPPM04624.R;

public class MultipleChoiceFragment extends ListSelectFragment implements QuestionView {

  QuestionPresenter presenter = new MultipleChoicePresenter(this);

  public MultipleChoiceFragment() {
    super();
    screenName = "QUESTION_TYPE_MULTIPLE";
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.rrp_question_multiple, container, false);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    presenter.bindContent();
  }
}
