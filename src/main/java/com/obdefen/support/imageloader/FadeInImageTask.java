/*
 * Shows a loaded drawable as an ImageView's image content rather than its background, and can
 * cross-fade it in from transparent.
 */
package com.obdefen.support.imageloader;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.obdefen.support.task.api.Resource;

public class FadeInImageTask extends ViewDrawableTask {
	/**
	 * Fade length in milliseconds. It stays 0 unless setFadeDuration is called, and then the image
	 * appears at once.
	 */
	private int fadeDuration;

	public FadeInImageTask(ImageView view, String source) {
		super(view, source);
	}

	public FadeInImageTask(ImageView view, Resource source) {
		super(view, source);
	}

	public void setFadeDuration(int ms){
		this.fadeDuration = ms;
	}

	@Override
	public void applyDrawable(Drawable drawable) {
		super.applyDrawable(drawable);
	}

	@Override
	protected void setDrawablePreservingPadding(Drawable drawable) {
		ImageView imageView = (ImageView) this.view;

		if (this.fadeDuration <= 0){
			imageView.setImageDrawable(drawable);
		}else{
			// The first layer is fully transparent, so startTransition fades the new image in over
			// fadeDuration ms, e.g. 300 gives a 300 ms fade.
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(0x00000000),
					drawable
			});

			imageView.setImageDrawable(td);
			td.startTransition(this.fadeDuration);
		}
	}

	@Override
	protected boolean requiresMainThread() {
		return true;
	}
}
