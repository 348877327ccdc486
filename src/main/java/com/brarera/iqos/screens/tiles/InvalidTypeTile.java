/*
 * Fallback tile for unrecognised tile types: it inflates a fixed not-valid layout, sets up
 * nothing, and reports SECTION_NOT_FOUND as both tile id and default section.
 */
package com.brarera.iqos.screens.tiles;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM04624.R;

public final class InvalidTypeTile extends BaseTile {

    final static String SECTION_NOT_FOUND = "SECTION_NOT_FOUND";

    protected InvalidTypeTile(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public InvalidTypeTile(Activity activity, ViewGroup container, Bundle config) {
        super(activity, container, config);
    }

    @Override
    protected View createView() {
        // Inflated with attachToRoot false, so the container is used only for layout parameters.
        return activity.getLayoutInflater().inflate(R.layout.tile_type_not_valid, container, false);
    }

    @Override
    protected void setupViews() {
        //NO-OP
    }

    @Override
    protected String getDefaultSection() {
        return SECTION_NOT_FOUND;
    }

    @Override
    public String getTileId() {
        return SECTION_NOT_FOUND;
    }

    @Override
    public void postRunnable(Runnable action) {

    }
}
