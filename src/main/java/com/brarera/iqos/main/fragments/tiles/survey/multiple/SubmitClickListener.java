/*
 * Click listener that createView attaches to the submit button. Each click reads the tile's
 * presenter field at that moment and calls its submit.
 */
package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

    private final SurveyMultipleTile owner;

    private SubmitClickListener(SurveyMultipleTile owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SurveyMultipleTile owner) {
        return new SubmitClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.presenter.submit();
    }
}
