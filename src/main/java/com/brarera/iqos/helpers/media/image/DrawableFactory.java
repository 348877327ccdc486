/*
 * Chooses the loading indicator for a media view: a ShimmerDrawable when the config's indicator
 * type is exactly "gif", otherwise a PercentageWheelDrawable built from the context's resources
 * and given the whole config.
 */
package com.brarera.iqos.helpers.media.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brarera.iqos.helpers.config2.MediaLoaderConfig;
import com.brarera.iqos.main.b.PercentageWheelDrawable;
import com.brarera.iqos.main.b.ShimmerDrawable;

public class DrawableFactory {

    public Drawable createDrawable(MediaLoaderConfig config, Context c) {
        Drawable drawable;
        // Calling equals on the literal keeps a null indicator type on the wheel branch instead of
        // throwing.
        if ("gif".equals(config.getIndicatorType())) {
            drawable = new ShimmerDrawable();
        } else {
            drawable = new PercentageWheelDrawable(c.getResources());
            ((PercentageWheelDrawable) drawable).setDisplayMode(config);
        }
        return drawable;
    }
}
