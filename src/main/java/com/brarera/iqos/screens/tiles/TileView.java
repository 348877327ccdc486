/*
 * Contract for a tile: an id, a root view, settable arguments, a parallax image listener, a
 * visibility callback and posting runnables.
 */
package com.brarera.iqos.screens.tiles;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.screens.ActivityHost;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

public interface TileView extends ActivityHost {
    String getTileId();

    View getView();

    void setArguments(Bundle args);

    void setImageListener(ParallaxImageView.ParallaxListener parallaxListener);

    void onVisible();

    void postRunnable(Runnable action);
}
