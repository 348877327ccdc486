/*
 * Adds a checked state to ConfigurableButton. The flag changes only through setChecked or toggle,
 * and it is merged into the drawable state so state-based drawables can reflect it.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckableConfigurableButton extends ConfigurableButton implements Checkable {
    private static final int[] CHECKED_STATE = {
        android.R.attr.state_checked
    };

    private boolean checked = false;

    public CheckableConfigurableButton(Context context) {
        super(context);
    }

    public CheckableConfigurableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableConfigurableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    @Override
    public void setChecked(boolean b) {
        // The drawable state is rebuilt only on a real change, so repeated calls with the same
        // value do nothing.
        if ((checked != b)) {
            this.checked = b;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
