/*
 * Contract the gallery presenter uses to reach the fragment's background, tab strip, title and
 * large image views, on top of ScreenView.
 */
package com.brarera.iqos.main.fragments.an.d.gallery;

import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.screens.ScreenView;

public interface GalleryView extends ScreenView {

    ConfigurableImageView getBackground();
    TabLayout getTabLayout();
    TextView getTabTitle();
    ImageView getGalleryImage();

}
