/*
 * Consumer that submit passes to runWithActivity. It casts what it receives to an Activity and
 * starts the upload through submitWithActivity; any other type throws ClassCastException.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import android.app.Activity;

final class SubmitConsumer implements com.annimon.stream.function.Consumer {

    private final MultipleChoicePresenter presenter;

    private SubmitConsumer(MultipleChoicePresenter presenter) {
        this.presenter = presenter;
    }

    public static com.annimon.stream.function.Consumer create(MultipleChoicePresenter presenter) {
        return new SubmitConsumer(presenter);
    }

    @Override
    public void accept(Object activity) {
        presenter.submitWithActivity((Activity) activity);
    }
}
