/*
 * Replaces a text range with the same text inside a red-outlined box that is filled gray while
 * highlighted. getSize stores the box width that draw reads, so measuring must happen before
 * drawing. toggleHighlight only flips the flag, and the text must be redrawn for the change to
 * show.
 */
package com.brarera.iqos.views.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;

/**
 * A simple span that draws a box around the text it replaces, filled while highlighted
 */

public class HighlightedBoxSpan extends ReplacementSpan {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint;
    private final int fillColor;
    private final float density;

    private int textColor;
    /**
     * Last width from getSize; draw reuses it for both rectangles.
     */
    private int spanWidth;
    private boolean highlighted;

    public HighlightedBoxSpan(final Context context) {
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.fillColor = Color.GRAY;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setColor(this.fillColor);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.density = dm.density;

        strokePaint.setColor(Color.RED);
        textColor = Color.BLACK;
    }

    public void toggleHighlight() {
        this.highlighted = !this.highlighted;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     final int start, final int end,
                     final float x,
                     int top, int y, final int bottom, final Paint paint) {

        // The fill is drawn before the stroke so the outline stays on top. Both rectangles are
        // inset 1dp top and bottom; for example, density 2, top 10 and bottom 40 give 12 to 38.
        if (this.highlighted) {
            canvas.drawRect(x, top + 1.0f * density, x + spanWidth, bottom - 1.0f * density, this.fillPaint);
        }
        canvas.drawRect(x, top + 1.0f * density, x + spanWidth, bottom - 1.0f * density, this.strokePaint);

        // Text starts 5dp in, half of the 10dp extra width. The baseline drops by a quarter of the
        // text size; for example, 40px text sits 10px below y.
        canvas.drawText(text, start, end, x + 5.0f * density, y + (0.25f * paint.getTextSize()), paint);
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fm) {

        // Text width plus 10dp; for example, 100px of text at density 2 gives 120.
        spanWidth = (int) (paint.measureText(text, start, end) + 10.0f * density);
        return spanWidth;
    }
}
