/*
 * Installs the state drawable as an ImageView's image content instead of its background; the cast
 * in deliver holds because the constructor accepts only an ImageView.
 */
package com.obdefen.support.imageloader;

import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import java.util.Map;

public class ImageViewStateTask extends StateDrawableTask {
    public ImageViewStateTask(ImageView view, Map<DrawableState, String> stateUrls)
    {
        super(view, stateUrls);
    }

    @Override
    public void deliver(StateListDrawable result) {
        ((ImageView)view).setImageDrawable(result);
    }

    @Override
    protected boolean requiresMainThread() {
        return true;
    }
}
