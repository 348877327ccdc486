/*
 * A category tile in the support home list. It inflates its layout, keeps its background image,
 * icon and description views, and leaves binding to its presenter. Setting arguments triggers
 * binding, so each time the adapter rebinds a recycled tile, the presenter applies the new
 * category map.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.tiles.BaseTile;
import com.brarera.store.PMIAPPM04624.R;

public class SupportHomeTile extends BaseTile implements SupportHomeTileView {

    /**
     * Built at field initialization with this tile as its screen. bind reads the view fields, so
     * createView must have set them before arguments arrive.
     */
    SupportHomeTilePresenter presenter = new SupportHomeTilePresenterImpl(this);

    private ConfigurableImageView backgroundImage;
    private ConfigurableImageView iconImage;
    private ConfigurableTextView iconDescription;

    protected SupportHomeTile(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.support_home_tile, container, false);
        backgroundImage = view.findViewById(R.id.tile_background);
        iconImage = view.findViewById(R.id.tile_icon);
        iconDescription = view.findViewById(R.id.tile_icon_description);
        return view;
    }

    @Override
    public void setArguments(Bundle arguments) {
        // The arguments are stored first because bind reads them back through getArguments.
        super.setArguments(arguments);
        presenter.bind();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected String getDefaultSection() {
        return null;
    }

    @Override
    public String getTileId() {
        return null;
    }

    @Override
    public ConfigurableImageView getBackgroundImage() {
        return backgroundImage;
    }

    @Override
    public ConfigurableImageView getIconImage() {
        return iconImage;
    }

    @Override
    public ConfigurableTextView getIconDescription() {
        return iconDescription;
    }

    @Override
    public void postRunnable(Runnable runnable) {

    }
}
