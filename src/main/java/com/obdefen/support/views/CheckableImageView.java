/*
 * An image view that also acts as a Checkable and can paint an optional bitmap over its content.
 * While checked it adds android:state_checked to its drawable state. The overlay is drawn after
 * the normal content on each draw, only while it is both enabled and set, and it is stretched to
 * the view's drawing rectangle, which is refreshed whenever the size changes.
 */
package com.obdefen.support.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.obdefen.support.configurable.callbacks.OverlayConfigurable;

public class CheckableImageView extends AppCompatImageView implements Checkable, OverlayConfigurable {

    /**
     * Merged into the drawable state while checked, so state-list drawables can pick their checked
     * variant.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private Bitmap overlay;
    private boolean checked = false;
    /**
     * Destination for the overlay, refilled by onSizeChanged; it stays an empty rectangle until
     * the first size change, so nothing visible is drawn before then.
     */
    private Rect overlayBounds = new Rect();
    private boolean overlayEnabled = false;
    private Paint overlayPaint = new Paint();

    public CheckableImageView(final Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasOverlay(){
        return overlayEnabled;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        if(overlayEnabled && overlay != null && canvas != null){
            // A null source rectangle means the whole bitmap, scaled to fill overlayBounds.
            canvas.drawBitmap(overlay, null, overlayBounds, overlayPaint);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    //Adds android:state_checked to the drawable state while checked
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (isChecked()) {
            // One extra slot is reserved so mergeDrawableStates has room for the checked state.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getDrawingRect includes the current scroll offset, so the overlay covers the visible
        // area.
        getDrawingRect(overlayBounds);
    }

    /**
     * Refreshes the drawable state when the checked state changes, so the
     * android:state_checked value is applied.
     */
    @Override
    public void setChecked(final boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void setOverlay(Bitmap bitmap) {
        overlay = bitmap;
        invalidate();
    }

    @Override
    public void setOverlayEnabled(boolean enabled){
        // Does not invalidate, so the change shows at the next redraw, for example after
        // setOverlay.
        overlayEnabled = enabled;
    }

    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
