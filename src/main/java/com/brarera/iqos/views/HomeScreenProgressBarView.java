/*
 * Progress bar drawn from a configuration map found by controlId and section. It shows a
 * background line as thick as the view, an optional gradient track, and tick marks at each tenth
 * of the width. configure builds the paints at construction and on every setProgress; a missing or
 * invisible config hides the view and leaves config null, so onDraw draws nothing. Sizes read
 * during construction are zero, so onSizeChanged rebuilds the stroke and gradient. startAnimation
 * fades in the track and ticks, raising alpha each frame while onDraw reposts itself every 40 ms.
 */
package com.brarera.iqos.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.media.BitmapEffects;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

public class HomeScreenProgressBarView extends View implements ConfigurableElement {

    private static final String LOG_TAG = HomeScreenProgressBarView.class.getSimpleName();

    /**
     * Frame interval for the fade; the duration is also divided by it to get the frame count.
     */
    private static final int FRAME_DELAY_MS = 40;

    private Paint backgroundPaint;
    private Paint trackPaint;
    private Paint borderPaint;

    private float progress;
    private boolean showTicks = true;
    private String controlId;

    private String section;
    private float barHeight;
    private float borderStroke;
    /**
     * While true the gradient track is not drawn; startAnimation clears it.
     */
    private boolean willBeAnimated = true;
    private boolean animationEnded = false;

    /**
     * Current fade alpha, from 0 to 255, shared by the track and border paints.
     */
    private int alpha = 0;
    private int alphaStep;
    private int animationDuration = 0;
    private Map config;

    public HomeScreenProgressBarView(Context context) {
        super(context);
        configure();
    }

    public HomeScreenProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        configure();
    }

    public HomeScreenProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        configure();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeScreenProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        configure();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeScreenProgressBarView);

        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;
                case 1:
                    section = typedArray.getString(attr);
                    break;
                case 2:
                    willBeAnimated = typedArray.getBoolean(attr, true);
                    break;
                case 3:
                    showTicks = typedArray.getBoolean(attr, true);
                    break;
            }
        }

        typedArray.recycle();
    }

    private void configure() {

        config = ConfigurationManager2.getInstance().findConfigMap(getAttributes());

        if (config == null || !ConfigurationManager2.getInstance().isVisible(config)) {
            this.setVisibility(GONE);
            return;
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The copy is taken before the fill style is set, so the border paint shares only the
        // anti-alias flag.
        borderPaint = new Paint(backgroundPaint);

        backgroundPaint.setStyle(Paint.Style.FILL);
        Object backgroundColorStr = config.get("background_color");
        // A non-string or unparseable value is logged, and the paint keeps its default color.
        if (backgroundColorStr instanceof String) {
            try {
                int backgroundColor = Color.parseColor((String) backgroundColorStr);
                backgroundPaint.setColor(backgroundColor);
            } catch (IllegalArgumentException e) {
                AppLogger.logErrorMessage(LOG_TAG, "background_color parameter contains wrong value");
            }

        } else {
            AppLogger.logErrorMessage(LOG_TAG, "Background color is missing");
        }
        // Height is 0 until the view has been laid out; onSizeChanged sets it again.
        barHeight = getHeight();
        backgroundPaint.setStrokeWidth(barHeight);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderStroke = this.getContext().getResources().getDimension(R.dimen.progress_bar_border_stroke);
        borderPaint.setStrokeWidth(borderStroke);

        Object borderColorStr = config.get("border_color");
        if (borderColorStr instanceof String) {
            try {
                int border_color = Color.parseColor((String) borderColorStr);
                borderPaint.setColor(border_color);
            } catch (IllegalArgumentException e) {
                AppLogger.logErrorMessage(LOG_TAG, "border_color parameter contains wrong value");
            }

        } else {
            AppLogger.logErrorMessage(LOG_TAG, "Border color is missing");
        }
        // The gradient is sized to the filled part, width times progress. Without a TRACK_GRADIENT
        // map trackPaint stays null, and onDraw then skips the track fade and fill.
        final Object gradient = config.get("TRACK_GRADIENT");
        // The gradient is sized to the filled part, width times progress.
        if (gradient instanceof Map)
            trackPaint = BitmapEffects.buildGradientPaint((Map) gradient, getWidth() * progress, getHeight());
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void setUpView() {

    }

    @Override
    public void setReversed(Boolean isReversed) {

    }

    @Override
    public HashMap<String, String> getAttributes() {

        HashMap<String, String> map = new HashMap<>();

        map.put("controlId", controlId);
        map.put("section", section);

        return map;
    }

    @Override
    @Nullable
    public String getSection() {
        return section;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public boolean isReversed() {
        // Never reversed; setReversed is ignored.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (config != null) {
            canvas.drawLine(0, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight() / 2, backgroundPaint);

            if (animationDuration > 0) {

                // With alphaStep 10, draw 26 uses 250 and raises alpha to 260. The next draw
                // clamps it to 255 and ends the fade.
                if (alpha >= 255) {
                    alpha = 255;
                    animationEnded = true;
                }
                if (trackPaint != null) {
                    trackPaint.setAlpha(alpha);
                }
                borderPaint.setAlpha(alpha);

                if (!animationEnded) {
                    alpha += alphaStep;
                    // Schedules the next frame; the chain stops once animationEnded is set.
                    postInvalidateDelayed(FRAME_DELAY_MS);
                }
            }
            // The track is drawn only after startAnimation or setWillBeAnimated(false), and only
            // with some progress and a gradient present.
            if (!willBeAnimated && progress > 0 && trackPaint != null) {
                canvas.drawPaint(trackPaint);
            }

            if (showTicks) {
                // Ticks fall at every tenth of the width, skipping both edges: a 500 px canvas
                // gets lines at 50 through 450.
                float dashSize = canvas.getWidth() / 10.0F;
                for (float x = dashSize; x < canvas.getWidth(); x += dashSize) {
                    canvas.drawLine(x, 0, x, canvas.getHeight(), borderPaint);
                }

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (config != null) {
            final Object gradient = config.get("TRACK_GRADIENT");

            barHeight = getHeight();
            backgroundPaint.setStrokeWidth(barHeight);

            if (gradient instanceof Map) {
                // The gradient width follows the filled part, w times progress.
                trackPaint = BitmapEffects.buildGradientPaint((Map) gradient, w * progress, h);
            }
        }
    }

    public void setAnimationEnded(boolean animationEnded) {
        this.animationEnded = animationEnded;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Rebuilds the paints and gradient for the new progress, then asks for a redraw.
        configure();
        invalidate();
    }

    public void setProgress(float nominator, float denominator) {
        // Float division: a zero denominator gives an infinite or NaN progress instead of
        // throwing.
        setProgress(nominator / denominator);
    }

    public void setWillBeAnimated(boolean willBeAnimated) {
        this.willBeAnimated = willBeAnimated;
    }

    public void startAnimation(int duration) {
        if (duration > 0) {
            animationDuration = duration;
            alpha = 0;
            // Step per frame, from the frame count: 1000 ms gives 25 frames and a step of 255 / 25
            // = 10.
            alphaStep = 255 / (duration / FRAME_DELAY_MS);
            willBeAnimated = false;
            invalidate();
        }
    }

}
