/*
 * Accessors the presenter uses to reach every text, image and container of the detail screen.
 * These cover the main title, subtitle, both body texts and the video thumbnail with its play
 * button. They also cover a left and a right related tile, each with a title, subtitle, thumbnail
 * and play button.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface RrpDetailView extends ScreenView {
    ConfigurableImageView getRightPlayButton();
    ConfigurableImageView getRightThumbnail();
    ViewGroup getRelatedContainer();

    @Override
    HashMap<String, String> getParams();

    ConfigurableTextView getSubtitleText();
    ConfigurableTextView getTitleText();
    ConfigurableTextView getBodyText();
    ConfigurableTextView getBody2Text();
    ConfigurableTextView getRelatedTitleText();
    ConfigurableTextView getLeftTitleText();
    ConfigurableTextView getLeftSubtitleText();
    ConfigurableTextView getRightTitleText();
    ConfigurableTextView getRightSubtitleText();
    ConfigurableImageView getVideoThumbnail();
    ConfigurableImageView getPlayButton();
    ConfigurableImageView getLeftThumbnail();
    ConfigurableImageView getLeftPlayButton();


}
