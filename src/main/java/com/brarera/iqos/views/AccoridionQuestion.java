/*
 * Checkable button type for a question row; Accordion's listeners detect questions by this class
 * to show, open and close them, treating the AccordionAnswer children directly after one as its
 * answers.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obdefen.support.configurable.views.CheckableConfigurableButton;

public class AccoridionQuestion extends CheckableConfigurableButton implements Marker{
    public AccoridionQuestion(Context context) {
        super(context);
    }

    public AccoridionQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccoridionQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
