/*
 * Loads a bitmap and passes it to the view's setOverlay. The constructor's type bound requires a
 * view that is both an ImageView and OverlayConfigurable, so the cast in deliver holds.
 */
package com.obdefen.support.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obdefen.support.configurable.callbacks.OverlayConfigurable;

public class OverlayImageBitmapTask extends BitmapLoadTask {
	public <T extends ImageView & OverlayConfigurable> OverlayImageBitmapTask(T view, String source) {
		super(view, source);
	}

	@Override
	public void deliver(Bitmap result) {
		((OverlayConfigurable) this.view).setOverlay(result);
	}
}
