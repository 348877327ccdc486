/*
 * Places the state drawable on the right side of a TextView at a fixed size scaled by TextStyle's
 * width ratio, and keeps the other compound drawables.
 */
package com.obdefen.support.imageloader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.brarera.iqos.helpers.config2.TextStyle;

import java.util.Map;

public class TextRightDrawableTask extends StateDrawableTask {
    public TextRightDrawableTask(TextView view, Map<DrawableState, String> stateUrls)
    {
        super(view, stateUrls);
    }

    /**
     * Converts dp to pixels using the display density and truncates the result, e.g. 10 dp at
     * density 2.0 gives 20.
     */
    public static int dpToPixels(Resources res, int dp) { //dp = desired dp
        int sizeInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
        return sizeInPixels;
    }

    @Override
    public void deliver(StateListDrawable result) {
        Drawable[] drawables = ((TextView)this.view).getCompoundDrawables();
        drawables[2] = result;
        double widthRatio = TextStyle.getWidthRatio();
        // setCompoundDrawables uses the bounds already set on each drawable, so the right one is
        // sized here to 10 by 9 dp times the ratio. At density 2.0 and a ratio of 1.5 that is 30
        // by 27 pixels.
        result.setBounds(0, 0, (int)(dpToPixels(this.view.getContext().getResources(), 10) * widthRatio), (int)(dpToPixels(this.view.getContext().getResources(), 9) * widthRatio));

        ((TextView)this.view).setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected boolean requiresMainThread() {
        return true;
    }
}
