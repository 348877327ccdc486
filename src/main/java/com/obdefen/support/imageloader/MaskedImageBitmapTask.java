/*
 * Loads a bitmap and hands it to a ConfigurableMaskedImageView as its mask; the constructor's
 * parameter type guarantees the cast in deliver.
 */
package com.obdefen.support.imageloader;

import android.graphics.Bitmap;

import com.obdefen.support.configurable.views.ConfigurableMaskedImageView;

public class MaskedImageBitmapTask extends BitmapLoadTask {
	public MaskedImageBitmapTask(ConfigurableMaskedImageView view, String source) {
		super(view, source);
	}

	@Override
	public void deliver(Bitmap result) {
		((ConfigurableMaskedImageView) this.view).setMask(result);
	}
}
