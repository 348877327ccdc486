/*
 * Runs on the main looper to replace the placeholder with the downloaded file: it clears the
 * view's background through ConfigurationManager2, wraps the loader's MediaItem in a
 * MediaFileSource, and draws it with a FadeInImageTask for an ImageView or a ViewDrawableTask for
 * any other view.
 */
package com.brarera.iqos.helpers.media.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.obdefen.support.imageloader.FadeInImageTask;
import com.obdefen.support.imageloader.ViewDrawableTask;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.media.MediaFileSource;

final class ShowMediaRunnable implements Runnable {
    private final MediaViewLoader mediaLoader;

    private ShowMediaRunnable(MediaViewLoader mediaLoader) {
        this.mediaLoader = mediaLoader;
    }

    public static Runnable create(MediaViewLoader mediaLoader) {
        return new ShowMediaRunnable(mediaLoader);
    }

    @Override
    public void run() {
        View view = mediaLoader.targetView.get();
        // Re-checked here because the loader may be cancelled or the view collected between
        // posting and running.
        if (mediaLoader.isViewValid(view)) {
            ConfigurationManager2.setBackgroundCompat(view, (Drawable) null);
            MediaFileSource mediaFile = new MediaFileSource(mediaLoader.mediaItem);

            ViewDrawableTask task;

            if (view instanceof ImageView) {
                FadeInImageTask fade = new FadeInImageTask((ImageView) view, mediaFile);
                // Only a load that showed a placeholder sets a 250 ms fade; otherwise
                // FadeInImageTask keeps its own duration.
                if (mediaLoader.loading) {
                    fade.setFadeDuration(250);
                }
                task = fade;
            } else {
                task = new ViewDrawableTask(view, mediaFile);
            }
            // The task runs directly on this thread rather than being scheduled.
            task.run();

            if (mediaLoader.loading && mediaLoader.finishAction != null) {
                // finishAction is posted, so it runs after this runnable returns, and only for
                // loads that showed a placeholder.
                mediaLoader.getHandler().post(mediaLoader.finishAction);
            }
        }
    }
}
