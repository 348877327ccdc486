/*
 * Background state task whose active drawable covers pressed, activated, selected and focused but,
 * unlike the base class, not checked. A checked view with no other active state therefore shows
 * the normal drawable, unless it is disabled.
 */
package com.obdefen.support.imageloader;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.Map;

public class FocusStateBackgroundTask extends BackgroundStateTask {
    public FocusStateBackgroundTask(View view, Map<DrawableState, String> stateUrls)
    {
        super(view, stateUrls);
    }

    @Override
    protected void addActiveStates(StateListDrawable stateList, Drawable drawable) {
        stateList.addState(new int[]{ android.R.attr.state_pressed }, drawable);
        stateList.addState(new int[]{ android.R.attr.state_activated }, drawable);
        stateList.addState(new int[]{ android.R.attr.state_selected }, drawable);
        stateList.addState(new int[]{ android.R.attr.state_focused }, drawable);
    }
}
