/*
 * Background state task that shows the ACTIVE drawable only while pressed, and uses the DISABLED
 * asset for the checked state instead.
 */
package com.obdefen.support.imageloader;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.HashMap;

public class PressedAndCheckedTask extends FocusStateBackgroundTask {
    public PressedAndCheckedTask(View view, HashMap<DrawableState, String> stateUrls)
    {
        super(view, stateUrls);
    }

    @Override
    protected void addActiveStates(StateListDrawable stateList, Drawable drawable) {
        stateList.addState(new int[]{ android.R.attr.state_pressed }, drawable);
    }


    @Override
    protected void addDisabledState(StateListDrawable stateList, Drawable drawable) {
        // This entry is added before the pressed entry, so a view that is both checked and pressed
        // shows the DISABLED asset; a view that is not enabled gets no entry of its own.
        stateList.addState(new int[] { android.R.attr.state_checked }, drawable);
    }
}
