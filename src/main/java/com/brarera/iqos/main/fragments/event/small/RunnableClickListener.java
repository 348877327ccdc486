/*
 * Adapts a Runnable to a click listener. Each click runs the wrapped action on the calling thread.
 */
package com.brarera.iqos.main.fragments.event.small;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {

	private final Runnable action;

	private RunnableClickListener(final Runnable action) {
		this.action = action;
	}

	public static View.OnClickListener of(final Runnable action) {
		return new RunnableClickListener(action);
	}

	@Override
	public void onClick(final View v) {
		action.run();
	}
}
