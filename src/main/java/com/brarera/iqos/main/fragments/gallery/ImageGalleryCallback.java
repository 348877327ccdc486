/*
 * A single callback that a gallery page invokes when its overlay goes away.
 */
package com.brarera.iqos.main.fragments.gallery;

/**
 * Told by a gallery page when its overlay (preview, play icon) is dismissed because playback
 * starts.
 */
public interface ImageGalleryCallback {

    void onDismissed();
}
