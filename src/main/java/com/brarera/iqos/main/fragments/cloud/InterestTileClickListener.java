/*
 * Toggles one interest tile on each tap, reading and changing the selection held by the shared
 * InterestsPresenterImpl. Each tile gets its own instance, which holds that tile's view and
 * display text.
 */
package com.brarera.iqos.main.fragments.cloud;

import android.view.View;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

final class InterestTileClickListener implements View.OnClickListener {

    private final InterestsPresenterImpl presenter;
    private final TextView tile;
    private final String text;
    private final ConfigurationManager2 helper;

    private InterestTileClickListener(InterestsPresenterImpl presenter, TextView tile, String text, ConfigurationManager2 helper) {
        this.presenter = presenter;
        this.tile = tile;
        this.text = text;
        this.helper = helper;
    }

    public static View.OnClickListener create(InterestsPresenterImpl presenter, TextView tile, String text, ConfigurationManager2 helper) {
        return new InterestTileClickListener(presenter, tile, text, helper);
    }

    @Override
    public void onClick(View v) {
        if (presenter.isSelected(tile)) {
            presenter.deselectTile(text, helper, tile);
        } else if (presenter.selectedIds.size() < presenter.maxCount) {
            presenter.selectTile(text, helper, tile);
        }
    }

}
