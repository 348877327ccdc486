/*
 * An ImageView that scales its drawable to cover the view and slides it up and down by how far its
 * item has travelled through the list. The owner sets a ParallaxListener and then calls
 * initParallax to switch to matrix scaling. After that the list calls updateParallax on each
 * scroll, and the view calls it itself when its size changes. Each update reads the bounds from
 * the listener, rebuilds the image matrix and tells the listener back; a flag stops a listener
 * that updates again from looping.
 */
package com.brarera.iqos.views.parallax_recycler_view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image that shows a part of its picture that follows its place in the scrolling list: at the
 * bottom of the list the top of the picture shows, at the top the bottom of it.
 */
public class ParallaxImageView extends ImageView {

    /**
     * Tells the image where it is: getParallaxBounds gives {item height, item top on screen,
     * list height, list top on screen}, or null while detached.
     */
    public interface ParallaxListener {
        /**
         * Each pair is height then top, item first and list second; while this returns null the
         * matrix is skipped, but onParallaxChanged is still called.
         */
        int[] getParallaxBounds();

        void onParallaxChanged();
    }

    private ParallaxListener listener;
    /** While the listener is told: a tile moving its images on the notice tells nobody again. */
    private boolean notifying;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ParallaxListener listener) {
        this.listener = listener;
    }

    /**
     * setImageMatrix only takes effect with the MATRIX scale type, so this must run before the
     * updates show.
     */
    public void initParallax() {
        setScaleType(ScaleType.MATRIX);
        updateParallax();
    }

    public void updateParallax() {
        if (listener == null) {
            return;
        }
        int[] bounds = listener.getParallaxBounds();
        Drawable drawable = getDrawable();
        // Nothing is placed without bounds, a drawable or a laid-out width, yet the listener is
        // still told below.
        if (bounds != null && drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            // The cover scale is the larger of the two ratios, so both sides are filled: a
            // 1000x1500 drawable in a 500x400 view gives max(0.5, 0.27) = 0.5, which makes a
            // 500x750 image.
            float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
                    (float) getHeight() / drawable.getIntrinsicHeight());
            // This is the scaled height beyond the view, and so the distance the image can slide:
            // 750 - 400 = 350 in the example.
            float extra = drawable.getIntrinsicHeight() * scale - getHeight();
            // 0 when the item just entered at the bottom of the list, 1 when it leaves at the top.
            float range = bounds[2] + bounds[0];
            // With item height 200, list height 1000, list top 0 and item top 400, this gives (0 +
            // 1000 - 400) / 1200 = 0.5; an empty range gives 0 instead of a division by zero.
            float progress = range <= 0 ? 0 : (bounds[3] + bounds[2] - bounds[1]) / range;
            // Clamped so that a partly hidden item keeps the image at one end instead of showing
            // past its edge.
            progress = Math.max(0, Math.min(1, progress));
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Centres the image across and shifts it up by a share of the extra: a shift of 0
            // across and -175 in the example.
            matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2, -extra * progress);
            setImageMatrix(matrix);
        }
        // The flag is reset in finally, so a listener that throws doesn't block later notices.
        if (!notifying) {
            notifying = true;
            try {
                listener.onParallaxChanged();
            } finally {
                notifying = false;
            }
        }
    }

    /**
     * The scale and the extra depend on the view's size, so the matrix is rebuilt when the size is
     * first known and whenever it changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateParallax();
    }
}
