/*
 * Handles a tap on a support category tile. It navigates to the section_link from the tile's
 * config and passes along the tile's arguments and its config_section.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.view.View;

import com.brarera.iqos.helpers.navigation.NavigationCallback;

import java.util.Map;

final class TileClickListener implements View.OnClickListener {

    private final SupportHomeTilePresenterImpl presenter;
    private final Map config;

    private TileClickListener(final SupportHomeTilePresenterImpl presenter, final Map config) {
        this.presenter = presenter;
        this.config = config;
    }

    public static View.OnClickListener create(final SupportHomeTilePresenterImpl presenter, final Map config) {
        return new TileClickListener(presenter, config);
    }

    @Override
    public void onClick(final View v) {
        String link = (String) config.get("section_link");
        String section = (String) config.get("config_section");

        // A tile without a section_link does nothing on tap. The activity must implement
        // NavigationCallback, or the cast throws ClassCastException.
        if (link != null) {
            ((NavigationCallback) presenter.getActivity()).navigateWithTag(link, presenter.getScreen().getArguments(), section);
        }

    }

}
