/*
 * Puts the state drawable on the left side of a TextView's compound drawables and keeps the top,
 * right and bottom ones.
 */
package com.obdefen.support.imageloader;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import java.util.Map;

public class TextLeftDrawableTask extends StateDrawableTask {
    public TextLeftDrawableTask(TextView view, Map<DrawableState, String> stateUrls)
    {
        super(view, stateUrls);
    }

    @Override
    public void deliver(StateListDrawable result) {
        // Index 0 is the left slot in the left, top, right, bottom order. The intrinsic-bounds
        // setter sizes each drawable to its own natural size.
        Drawable[] drawables = ((TextView)view).getCompoundDrawables();
        drawables[0] = result;
        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected boolean requiresMainThread() {
        return true;
    }
}
