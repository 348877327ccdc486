/*
 * Drawable that strokes one rectangle outline over the full canvas in a single colour and stroke
 * width.
 */
package com.brarera.iqos.main.b;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

public class BorderDrawable extends Drawable {

    private final Paint paint;

    public BorderDrawable(@ColorInt int color, int size) {
        super();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is centred on the rectangle edges, so with the rect at the canvas bounds only
        // about half the stroke width is visible on each side.
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the outline is painted and the interior stays
        // clear.
        return PixelFormat.TRANSLUCENT;
    }
}
