/*
 * Forwards each system UI visibility change, with its flags, to the ImageActivity's
 * hideNavigationBar, so that activity decides how to react when the bars change.
 */
package com.brarera.iqos.main.activities;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	private final ImageActivity activity;

	private SystemUiVisibilityListener(ImageActivity activity) {
		this.activity = activity;
	}

	public static View.OnSystemUiVisibilityChangeListener create(ImageActivity activity) {
		return new SystemUiVisibilityListener(activity);
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		activity.hideNavigationBar(visibility);
	}
}
