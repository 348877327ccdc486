/*
 * Builds a state-based drawable through the inherited state logic and installs it as the view's
 * background, keeping the padding the view had before.
 */
package com.obdefen.support.imageloader;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.Map;

public class BackgroundStateTask extends StateDrawableTask {
    public BackgroundStateTask(View view, Map<DrawableState, String> stateUrls)
    {
        super(view, stateUrls);
    }

    @Override
    public void deliver(StateListDrawable result) {
	    //Preserve padding on background change
	    int [] padding = {
			    view.getPaddingLeft(), view.getPaddingTop(),
			    view.getPaddingRight(), view.getPaddingBottom()
	    };
	    // Setting a background can replace the view's padding with the drawable's own padding, so
	    // the saved values are written back right after.
	    view.setBackgroundDrawable(result);
	    view.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    @Override
    protected boolean requiresMainThread() {
        return true;
    }
}
