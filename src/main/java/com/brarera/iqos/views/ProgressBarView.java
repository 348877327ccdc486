/*
 * Progress bar of fixed height: a filled background stripe, a rectangular border, and a track
 * stripe from the left edge to progress times the width. Paints start white for the background and
 * black for the track and border. setColors replaces them from a configuration map, or hides the
 * view when the map is not visible. onSizeChanged caches the size that onDraw uses, and
 * setProgress only stores the value without requesting a redraw.
 */
package com.brarera.iqos.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

public class ProgressBarView extends View {
    private static final String TAG = ProgressBarView.class.getSimpleName();

    private Paint backgroundPaint;
    private Paint trackPaint;
    private Paint borderPaint;

    /**
     * Fraction of the width that is filled; 0 or less draws no track.
     */
    private float progress;
    private float barHeight;
    private int height, width;
    private float borderStroke;

    public ProgressBarView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Copied before the fill style and stroke width are set, so the border paint keeps only
        // the anti-alias flag.
        borderPaint = new Paint(backgroundPaint);

        backgroundPaint.setStyle(Paint.Style.FILL);
        barHeight = this.getContext().getResources().getDimension(R.dimen.progress_bar_height);
        backgroundPaint.setStrokeWidth(barHeight);


        // The track copies the background's fill style and its bar-height stroke.
        trackPaint = new Paint(backgroundPaint);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderStroke = this.getContext().getResources().getDimension(R.dimen.progress_bar_border_stroke);
        borderPaint.setStrokeWidth(borderStroke);

        //set default colors
        backgroundPaint.setColor(Color.WHITE);
        trackPaint.setColor(Color.BLACK);
        borderPaint.setColor(Color.BLACK);
    }

    public void setColors(Map config) {
        if(ConfigurationManager2.getInstance().isVisible(config)) {

            String backgroundColorStr = (String) config.get("tint_color");
            if (backgroundColorStr != null) {
                int backgroundColor = Color.parseColor(backgroundColorStr);
                backgroundPaint.setColor(backgroundColor);
            } else {
                AppLogger.logErrorMessage(TAG, "Tint color is missing");
            }

            String trackColorStr = (String) config.get("track_color");
            if (trackColorStr != null) {
                int trackColor = Color.parseColor(trackColorStr);

                trackPaint.setColor(trackColor);
                // One color serves both the track and the border.
                borderPaint.setColor(trackColor);
            } else {
                AppLogger.logErrorMessage(TAG, "Track color is missing");
            }

        } else {
            this.setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The line stroke equals barHeight, so this paints a stripe as tall as the bar through the
        // vertical center.
        canvas.drawLine(0, height / 2, width, height / 2, backgroundPaint);

        // Insetting by half the stroke keeps the border inside the view: width 400 and stroke 2
        // give edges at 1 and 399. Since the measured height equals barHeight, the top is 0 and
        // the bottom is the full height.
        canvas.drawRect(borderStroke / 2, (height - barHeight) / 2, width - borderStroke / 2, (height + barHeight) / 2, borderPaint);

        if (progress > 0) {
            // Progress 0.25 on 400 px draws the track to x = 100.
            canvas.drawLine(0, height / 2, progress * width, height / 2, trackPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is exactly barHeight tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) barHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        width = w;
        height = h;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setProgress(float nominator, float denominator) {
        // Float division: a zero denominator yields an infinite or NaN progress.
        setProgress(nominator / denominator);
    }


}
