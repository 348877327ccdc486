/*
 * Text input layout whose drawableStateChanged is emptied, so none of the parent's state-change
 * handling runs.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;

public class TextLayout extends TextInputLayout {

    public TextLayout(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {

    }
}
