/*
 * One static helper that turns a bitmap into a BitmapDrawable, given the view's resources when
 * there is a view.
 */
package com.obdefen.support.zip;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Wraps a bitmap for a view, with the view's resources so it is scaled for the screen density.
 */
public final class BitmapDrawables {

    private BitmapDrawables() {
    }

    /**
     * Null for a null bitmap.
     */
    public static Drawable toDrawable(Bitmap bitmap, View view) {
        if (bitmap == null) {
            return null;
        }
        // Without resources the drawable takes the default density rather than the screen's, so
        // the image may show at a different size.
        if (view == null) {
            return new BitmapDrawable(null, bitmap);
        }
        return new BitmapDrawable(view.getResources(), bitmap);
    }
}
