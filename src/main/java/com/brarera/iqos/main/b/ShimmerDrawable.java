/*
 * Paints a moving shimmer: a repeating horizontal gradient of light, base and light colours is
 * shifted by an offset that grows with elapsed time. Each draw calls invalidateSelf to request the
 * next frame, so the animation keeps running for as long as the drawable is drawn. The gradient
 * and the start time are rebuilt whenever the canvas width changes.
 */
package com.brarera.iqos.main.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public class ShimmerDrawable extends Drawable {
    private static final int ANIMATION_DURATION_MILLIS = 400;
    /**
     * The gradient period is 1.5 times the canvas width.
     */
    private static final float GRADIENT_SIZE_FACTOR = 1.5f;
    private static final float INNER_GRADIENT_POSITION = 0.5F;
    private static final float OUTER_GRADIENT_POSITION = 1.0F;
    @ColorInt
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FDFDFD");
    @ColorInt
    private static final int BASE_COLOR = Color.parseColor("#E7E9ED");

    private Paint shaderPaint;
    private long startTime;
    private int width;

    private void buildGradient() {

        int colors[] = {
            HIGHLIGHT_COLOR, BASE_COLOR, HIGHLIGHT_COLOR
        };
        float positions[] = {
            0, INNER_GRADIENT_POSITION, OUTER_GRADIENT_POSITION
        };

        LinearGradient shader =
            new LinearGradient(0, 0, width * GRADIENT_SIZE_FACTOR, 0, colors, positions, Shader.TileMode.REPEAT);

        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A rebuild on the first draw or a width change also resets the clock, restarting the
        // animation from offset 0.
        if (shaderPaint == null || width != canvas.getWidth()) {
            width = canvas.getWidth();
            buildGradient();
            startTime = System.currentTimeMillis();
        }
        // The offset advances one canvas width every 400 ms; e.g. width 200 after 600 ms gives
        // 200*600/400 = 300 px.
        long calculatedOffset =
            (width * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MILLIS;
        float loopSize = width * GRADIENT_SIZE_FACTOR;
        // Wraps the offset into one gradient period: with width 200 the period is 300, so an
        // offset of 450 gives n = 1 and becomes 150; with REPEAT tiling, a shift of a whole period
        // looks the same.
        double n = Math.floor(calculatedOffset / loopSize);
        if (n >= OUTER_GRADIENT_POSITION) {
            calculatedOffset = (long) (calculatedOffset - loopSize * n);
        }
        canvas.translate(calculatedOffset, 0);
        canvas.drawPaint(shaderPaint);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
