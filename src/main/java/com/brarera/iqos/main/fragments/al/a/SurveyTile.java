/*
 * Survey tile that inflates its layout and acts as the view of a survey presenter; setting
 * arguments stores them through the base tile and then asks the presenter to read its content
 * maps.
 */
package com.brarera.iqos.main.fragments.al.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

public class SurveyTile extends BaseTile implements SurveyView {

    /**
     * Built during field initialization, before the constructor body runs, with this tile as its
     * view.
     */
    SurveyContract presenter = new SurveyPresenter(this);

    protected SurveyTile(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public SurveyTile(Activity activity, ViewGroup container, Bundle args) {
        super(activity, container, args);
    }

    @Override
    protected String getDefaultSection() {
        return "SURVEY_TILE";
    }

    @Override
    protected View createView() {
        // Inflates against the container for layout parameters but does not attach to it.
        return activity.getLayoutInflater().inflate(R.layout.survey_single_tile, container, false);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public String getTileId() {
        return "SURVEY";
    }

    @Override
    public void postRunnable(Runnable runnable) {

    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Must follow the super call, because the presenter reads the arguments back through its
        // screen.
        presenter.readContentMaps();
    }
}
