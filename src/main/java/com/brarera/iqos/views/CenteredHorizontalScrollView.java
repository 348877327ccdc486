/*
 * Horizontal scroll view that centres its content when it is narrower than the view and aligns it
 * to the left otherwise, so short rows sit in the middle and long rows scroll from the start.
 */
package com.brarera.iqos.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class CenteredHorizontalScrollView extends HorizontalScrollView {

    public CenteredHorizontalScrollView(Context context) {
        super(context);
    }

    public CenteredHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor exists only from Lollipop on, hence the target API
     * annotation.
     */
    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CenteredHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring first is required so both this view's and the child's measured widths are
        // available below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only a ViewGroup first child is adjusted; a plain View child or an empty scroll view is
        // left as measured.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup child = (ViewGroup) getChildAt(0);

            boolean shouldCenter = child.getMeasuredWidth() < getMeasuredWidth();

            // HorizontalScrollView is a FrameLayout, so its children carry
            // FrameLayout.LayoutParams, which this cast depends on.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            // E.g. content 300 px wide in a 400 px view gets CENTER_HORIZONTAL; at 500 px it gets
            // NO_GRAVITY and starts at the left edge.
            lp.gravity = shouldCenter ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY;
            // setLayoutParams requests a new layout, so the changed gravity takes effect.
            child.setLayoutParams(lp);
        }
    }
}
