/*
 * Uses the state drawable as a ListView's selector, the highlight drawn for pressed or selected
 * rows, and then moves the selection to the first row.
 */
package com.obdefen.support.imageloader;

import android.graphics.drawable.StateListDrawable;
import android.widget.ListView;

import java.util.HashMap;

public class ListViewSelectorTask extends StateDrawableTask {
    public ListViewSelectorTask(ListView view, HashMap<DrawableState, String> stateUrls)
    {
        super(view, stateUrls);
    }

    @Override
    public void deliver(StateListDrawable result) {
        ((ListView)view).setSelector(result);
        ((ListView)view).setSelection(0);
    }

    @Override
    protected boolean requiresMainThread() {
        return true;
    }
}
