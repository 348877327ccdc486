/*
 * Text view type for FAQ answers; Accordion's click listeners check for this class to find the
 * answers that follow a question, and hide them as Marker views.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class AccordionAnswer extends AppCompatTextView implements Marker {

    public AccordionAnswer(Context context) {
        super(context);
    }

    public AccordionAnswer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccordionAnswer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
