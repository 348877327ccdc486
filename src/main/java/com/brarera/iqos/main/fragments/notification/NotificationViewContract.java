/*
 * View contract the notification presenter binds against. It provides the close callback, the
 * configurable title, subtitle, close button and left image, and the container that receives the
 * background image. The shown implementations return null from these getters until their views are
 * inflated.
 */
package com.brarera.iqos.main.fragments.notification;

import android.widget.RelativeLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

interface NotificationViewContract extends ScreenView {
    CloseCallback getCallback();
    ConfigurableTextView getTitleView();
    ConfigurableTextView getSubtitleView();
    ConfigurableImageView getCloseButton();
    ConfigurableImageView getLeftImage();
    RelativeLayout getTileContainer();
}
