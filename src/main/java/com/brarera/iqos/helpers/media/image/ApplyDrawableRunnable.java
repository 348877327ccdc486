/*
 * Runs on the loader's main-looper handler to build a loading indicator from the loader's quality
 * config, store it in the loader's drawable field, and pass it with the target view to
 * ConfigurationManager2.setBackgroundCompat.
 */
package com.brarera.iqos.helpers.media.image;

import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

final class ApplyDrawableRunnable implements Runnable {

    private final MediaViewLoader mediaLoader;
    private final View view;

    private ApplyDrawableRunnable(MediaViewLoader mediaLoader, View view) {
        this.mediaLoader = mediaLoader;
        this.view = view;
    }

    public static Runnable create(MediaViewLoader mediaLoader, View view) {
        return new ApplyDrawableRunnable(mediaLoader, view);
    }

    @Override
    public void run() {
        DrawableFactory drawableFactory = new DrawableFactory();
        // Storing the indicator on the loader lets showPlaceholder skip later placeholders and
        // lets onFinish check whether it is a progress wheel.
        mediaLoader.drawable = drawableFactory.createDrawable(mediaLoader.quality, mediaLoader.context);
        ConfigurationManager2.setBackgroundCompat(view, mediaLoader.drawable);
    }
}
