package com.brarera.iqos.views.span;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * A foreground color span whose color can be replaced by a custom color while the override is enabled.
 */

public class ColorOverrideSpan extends ForegroundColorSpan {
    private int customColor;
    private boolean useCustomColor;

    public ColorOverrideSpan(final int color) {
        super(color);
    }

    /**
     * The custom color applies only while setUseCustomColor(true) is in force. The color passed to
     * the constructor is kept and returns when the override is turned off.
     */
    public void setCustomColor(final int customColor) {
        this.customColor = customColor;
    }

    public void setUseCustomColor(final boolean useCustomColor) {
        this.useCustomColor = useCustomColor;
    }

    @Override
    public int getForegroundColor() {
        return this.useCustomColor ? this.customColor : super.getForegroundColor();
    }

    /**
     * Reads through getForegroundColor so the override affects drawing too. The setters only store
     * values, so a change shows the next time the text is drawn.
     */
    @Override
    public void updateDrawState(final TextPaint textPaint) {
        textPaint.setColor(this.getForegroundColor());
    }
}
