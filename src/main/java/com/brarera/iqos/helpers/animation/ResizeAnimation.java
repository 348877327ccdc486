/*
 * Animates a view's layout size by linearly interpolating width and height between start and end
 * values on each frame. Each frame writes the results into the view's existing layout params and
 * requests a new layout, over 300 ms by default.
 */
package com.brarera.iqos.helpers.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    private View target;

    private float fromWidth;
    private float fromHeight;

    private float toWidth;
    private float toHeight;

    public ResizeAnimation(View target, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.toHeight = toHeight;
        this.toWidth = toWidth;
        this.fromHeight = fromHeight;
        this.fromWidth = fromWidth;
        this.target = target;
        setDuration(300);
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation: fromHeight 100, toHeight 200 and interpolatedTime 0.25 give 25 +
        // 100 = 125.
        float height =
                (toHeight - fromHeight) * interpolatedTime + fromHeight;
        float width =
                (toWidth - fromWidth) * interpolatedTime + fromWidth;
        ViewGroup.LayoutParams p = target.getLayoutParams();

        // The int cast truncates, so 125.9 becomes 125 pixels.
        p.height = (int) height;
        p.width = (int) width;

        target.requestLayout();
    }
}
