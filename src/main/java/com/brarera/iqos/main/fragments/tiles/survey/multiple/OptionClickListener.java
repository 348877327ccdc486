/*
 * Item click listener for the answer list. It carries the option style map and the answer limits
 * parsed by setupList, and forwards each tap with them to onOptionClicked.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class OptionClickListener implements AdapterView.OnItemClickListener {

    private final int maxAnswers;
    /**
     * This is -1, and maxAnswers is Integer.MAX_VALUE, when the header gave no parsable count, so
     * that limit does not restrict selection.
     */
    private final int minAnswers;
    private final MultipleChoicePresenter presenter;
    private final Map options;

    private OptionClickListener(MultipleChoicePresenter presenter, Map options,
                                int maxAnswers, int minAnswers) {
        this.presenter = presenter;
        this.options = options;
        this.maxAnswers = maxAnswers;
        this.minAnswers = minAnswers;
    }

    public static AdapterView.OnItemClickListener create(MultipleChoicePresenter presenter, Map options,
                                                         int maxAnswers, int minAnswers) {
        return new OptionClickListener(presenter, options, maxAnswers, minAnswers);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onOptionClicked(options, maxAnswers, minAnswers, parent, view, position, id);
    }
}
