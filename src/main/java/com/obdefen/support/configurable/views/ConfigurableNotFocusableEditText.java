/*
 * An edit text built on ConfigurableEditText that ignores every touch: onTouchEvent returns false
 * without calling super, so no touch is consumed and none reaches the parent class's handling.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ConfigurableNotFocusableEditText extends ConfigurableEditText {
    public ConfigurableNotFocusableEditText(Context context) {
        super(context);
    }

    public ConfigurableNotFocusableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurableNotFocusableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return false;
    }
}
