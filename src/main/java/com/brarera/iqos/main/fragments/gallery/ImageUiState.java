/*
 * A serializable holder of five display flags for a gallery page, read through getters and changed
 * through setters. Being Serializable lets it travel in a Bundle argument.
 */
package com.brarera.iqos.main.fragments.gallery;

import java.io.Serializable;

/**
 * How a gallery page presents its media; passed to VideoFragment as the "videoConfiguration"
 * argument. The defaults are those of the fullscreen gallery activities, which pass none.
 */
public class ImageUiState implements Serializable {

    /**
     * Defaults: autoplay, controls and fullscreen are on; looping and the close button are off.
     */
    private boolean autoPlay = true;
    private boolean looping;
    private boolean showControls = true;
    /**
     * ZoomableImageFragment hides the system bars only while this flag is true.
     */
    private boolean fullscreen = true;
    private boolean showCloseButton;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isShowControls() {
        return showControls;
    }

    public void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }
}
