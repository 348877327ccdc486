/*
 * When posted, passes a null drawable for the given view to
 * ConfigurationManager2.setBackgroundCompat, undoing what ApplyDrawableRunnable applied.
 */
package com.brarera.iqos.helpers.media.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager2;

final class ClearDrawableRunnable implements Runnable {
    private final View view;

    private ClearDrawableRunnable(View view) {
        this.view = view;
    }

    public static Runnable create(View view) {
        return new ClearDrawableRunnable(view);
    }

    @Override
    public void run() {
        // The cast fixes the null argument's static type as Drawable for overload resolution.
        ConfigurationManager2.setBackgroundCompat(view, (Drawable) null);
    }
}
