/*
 * Draws a progress indicator: a faint background with a clockwise arc, a centred percentage label,
 * or both, chosen by the indicator type in a MediaLoaderConfig. setProgress stores the value and
 * invalidates the drawable to trigger a redraw. The first draw with a mode selected computes the
 * arc bounds and text size from the canvas size. Until setDisplayMode picks a known type, draw
 * paints nothing.
 */
package com.brarera.iqos.main.b;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import com.brarera.iqos.helpers.config2.MediaLoaderConfig;

public class PercentageWheelDrawable extends Drawable {

    @ColorInt
    private static final int TEXT_COLOR = 0xAA666666;
    private static final int BACKGROUND_COLOR = 0x22AAAAAA;
    private final float density;
    private final Paint textPaint;
    private final Paint arcPaint;
    private int progress;
    private RectF arcBounds;
    private boolean showPercentage;
    private boolean showWheel;

    public PercentageWheelDrawable(final Resources resources) {
        density = resources.getDisplayMetrics().density;
        
        textPaint = new Paint();
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(20 * density);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(5 * density);
        arcPaint.setColor(TEXT_COLOR);
    }

    /**
     * Radius is 30% of the smaller canvas side, capped at 50 dp; e.g. minDim 200 px at density 2
     * gives 200*0.3/2 = 30 dp, so a radius of 60 px.
     */
    private void computeLayout(final int centerX, final int centerY, final int minDim) {
        final float maxRadius = 50.0F;

        // minDim is in pixels, so it is converted to dp before the density scaling.
        final float radiusSize = Math.min(minDim * 0.30f / density, maxRadius);
        final float radius = radiusSize * density;

        arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // Text size is the smaller of 20 dp and 30% of minDim; with density 2 and minDim 200 px
        // that is min(40, 60) = 40 px.
        textPaint.setTextSize(Math.min(20 * density, minDim * 0.30f));
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        invalidateSelf();
    }
    
    public void setDisplayMode(final MediaLoaderConfig config) {
        // A null config or type leaves the current mode unchanged, and so does an unknown type
        // string, since the switch has no default branch.
        if (config == null || config.getIndicatorType() == null) {
            return;
        }
        
        switch (config.getIndicatorType()) {
            case "percentage":
                this.showPercentage = true;
                this.showWheel = false;
                break;
            case "wheel":
                this.showPercentage = false;
                this.showWheel = true;
                break;
            case "percentage_wheel":
                this.showPercentage = true;
                this.showWheel = true;
                break;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        if (!this.showPercentage && !this.showWheel) {
            return;
        }

        canvas.drawColor(BACKGROUND_COLOR);
        
        final int centerX = canvas.getWidth() / 2;
        final int centerY = canvas.getHeight() / 2;
        final int minDim = Math.min(canvas.getWidth(), canvas.getHeight());

        // Layout is computed only once, so later canvas size changes keep the first bounds and
        // text size.
        if (arcBounds == null) {
            computeLayout(centerX, centerY, minDim);
        }

        if (this.showWheel) {
            // The sweep starts at 12 o'clock (-90 degrees) and runs clockwise 3.6 degrees per
            // percent, so 25 gives 90 degrees and 100 a full circle.
            canvas.drawArc(arcBounds, -90, progress * 3.6F, false, arcPaint);
        }

        if (this.showPercentage) {
            // The sum of descent and ascent is negative, so subtracting half of it moves the
            // baseline down until the text is vertically centred on centerY.
            final int yPos = (int) (centerY - (textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(progress + "%", centerX, yPos, textPaint);
        }
    }

    @Override
    public void setAlpha(final int alpha) {
        // Only the text paint takes the alpha; the arc keeps its own.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
