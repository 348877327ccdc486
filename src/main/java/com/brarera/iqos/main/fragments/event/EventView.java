/*
 * Views the event presenter fills. getArguments and getSection, also used by the presenter, are
 * inherited through ScreenView.
 */
package com.brarera.iqos.main.fragments.event;

import android.view.View;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface EventView extends ScreenView {

    public ImageView getImageView();

    public View getHeaderView();

    public ConfigurableTextView getTitleView();

    public ConfigurableTextView getSubtitleView();

    public ConfigurableTextView getLocationView();

    public ConfigurableTextView getBodyView();

    public ConfigurableButton getRsvpButton();
}
