/*
 * LinearLayout subclass with no added behaviour: each constructor calls init, which does nothing,
 * so it lays out children exactly like LinearLayout.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ButtonContentView extends LinearLayout {

    private void init() {

    }

    public ButtonContentView(Context context) {
        super(context);
        init();
    }

    public ButtonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}
