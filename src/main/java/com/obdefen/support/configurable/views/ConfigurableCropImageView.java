/*
 * Image view that, when its width is fixed exactly, sets its height from the drawable's intrinsic
 * aspect ratio. In every other case, including no drawable, it measures as the parent class does.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Configurable image view that, for an exact width, sizes its height to keep the drawable's aspect ratio
 */

public class ConfigurableCropImageView extends ConfigurableImageView {

    public ConfigurableCropImageView(Context context) {
        super(context);
    }

    public ConfigurableCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurableCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();
        if(d != null ){
            int widthSpace =  MeasureSpec.getSize(widthMeasureSpec);
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            // Only an exact width is resized; for AT_MOST or UNSPECIFIED the parent's measuring is
            // used, and heightMeasureSpec is never consulted here.
            if(mode == MeasureSpec.EXACTLY ){
                // Multiplies in float before dividing and rounds up. A 200 x 100 drawable in an
                // exact 300 px width gives ceil(300 * 100 / 200) = 150 px of height.
                int height = (int) Math.ceil((float) widthSpace *d.getIntrinsicHeight()/d.getIntrinsicWidth());
                setMeasuredDimension(widthSpace,height);
            }else{
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
