/*
 * Checkable button type marking a category row; Accordion's listeners stop walking a category's
 * rows at the next instance of this class and scan for checked instances to close them.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.obdefen.support.configurable.views.CheckableConfigurableButton;

public class AccordionCategory extends CheckableConfigurableButton implements Marker{
    public AccordionCategory(Context context) {
        super(context);
    }

    public AccordionCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccordionCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always null, so a category button reports no section.
     */
    @Nullable
    @Override
    public String getSection() {
        return null;
    }
}
