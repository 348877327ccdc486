/*
 * Binds a support tile to the category map in its arguments. It applies an optional background
 * config, then the icon and description, and then sets a click listener that carries the map.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.os.Bundle;

import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

public class SupportHomeTilePresenterImpl extends BaseScreenPresenter<SupportHomeTileView> implements SupportHomeTilePresenter {

    SupportHomeTileView view;

    public SupportHomeTilePresenterImpl(SupportHomeTileView view) {
        super(view);
        this.view = view;

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void bind() {
        Bundle args = getScreen().getArguments();
        // Without arguments or a CONFIG_MAP entry, nothing is bound and no click listener is set.
        if (args != null) {
            Map map = (Map) args.getSerializable("CONFIG_MAP");
            if (map != null) {
                if (map.containsKey("BACKGROUND")) {
                    // BACKGROUND is applied only when present, while the icon and description both
                    // receive the whole category map.
                    getScreen().getBackgroundImage().setControlMap((Map) map.get("BACKGROUND"));
                }

                getScreen().getIconImage().setControlMap(map);
                getScreen().getIconDescription().setMap(map);

                getScreen().getBackgroundImage().setOnClickListener(TileClickListener.create(this, map));
            }
        }

    }
}
