/*
 * Shows the question screen by inflating rrp_question, then has its presenter fill in the title,
 * subtitle and option list once the view exists.
 */
package com.brarera.iqos.main.fragments.question2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ListSelectFragment;
import com.brarera.iqos.main.fragments.question.QuestionView;
import com.brarera.store.PMIAPPM04624.R;

public class QuestionFragment extends ListSelectFragment implements QuestionView {
    /**
     * Declared as the question package's presenter interface but built as this package's
     * QuestionPresenter, with this fragment as its screen.
     */
    com.brarera.iqos.main.fragments.question.QuestionPresenter presenter = new QuestionPresenter(this);

    public QuestionFragment() {
        screenName = "QUESTION_TYPE_SINGLE";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rrp_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists because bindContent finds the list, title and subtitle by id
        // through the screen's content view.
        presenter.bindContent();
    }
}
