/*
 * Relative layout kept square with a side capped at a physical size: the height constraint is
 * clamped to that cap in pixels and then used for both dimensions.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class SquareRelative extends RelativeLayout {

    int size;

    public SquareRelative(Context context) {
        super(context);
        initSize();
    }

    public SquareRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public SquareRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSize();
    }

    private void initSize() {
        // 10 * 8 = 80 millimetres, converted to pixels with this screen's display metrics.
        size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10 * 8F, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(size > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // EXACTLY and AT_MOST keep their mode but shrink to the cap, so 1000 px exact with a
            // 500 px cap becomes exactly 500; UNSPECIFIED becomes at most the cap.
            switch(MeasureSpec.getMode(heightMeasureSpec)) {
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, size), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, size), MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
        }

        // Reusing the height spec as the width spec makes the width follow the clamped height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
