/*
 * Draws an optional overlay bitmap over the image content, then clips the result to an optional
 * mask bitmap, each one stretched over the view's drawing rectangle. That rectangle is refreshed
 * on every size change. setUpView adds a hardware layer on top of the parent's setup, so the
 * mask's blend acts on this view's own pixels.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obdefen.support.configurable.callbacks.OverlayConfigurable;

public class ConfigurableMaskedImageView extends ConfigurableImageView implements OverlayConfigurable {

    /**
     * When either bitmap is null, its pass is skipped in dispatchDraw.
     */
    private Bitmap overlay, mask;
    Paint paint = new Paint();
    private boolean overlayEnabled;
    /**
     * Stays empty until the first size change, so neither bitmap shows before layout.
     */
    private Rect bounds = new Rect();

    public ConfigurableMaskedImageView(Context context) {
        super(context);
    }

    public ConfigurableMaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurableMaskedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasOverlay() {
        return overlayEnabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(overlay != null && canvas != null ){
            // The overlay is drawn before the mask, so the mask clips the overlay as well as the
            // content.
            canvas.drawBitmap(overlay, null, bounds, paint);
        }

        if(mask != null && canvas != null){
            paint.setAntiAlias(true);
            // DST_IN keeps existing pixels only where the mask is opaque, scaled by its alpha. The
            // xfermode is cleared afterwards so the next overlay pass blends normally.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, bounds, paint);
            paint.setXfermode(null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getDrawingRect(bounds);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * A bitmap mask to clip the content
     */
    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    public void setOverlay(Bitmap overlay) {
        this.overlay = overlay;
        invalidate();
    }

    @Override
    public void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
    }

    @Override
    public void setUpView() {
        super.setUpView();
        // The layer gives DST_IN this view's pixels alone to work on, rather than whatever lies
        // behind the view.
        setLayerType(View.LAYER_TYPE_HARDWARE,null);
    }
}
