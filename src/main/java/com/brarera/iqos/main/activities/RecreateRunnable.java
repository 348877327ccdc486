/*
 * Adapts an AbstractIQOSActivity's recreate call into a Runnable, so the activity can be rebuilt
 * from code that accepts a Runnable.
 */
package com.brarera.iqos.main.activities;

final class RecreateRunnable implements Runnable {

	private final AbstractIQOSActivity activity;

	private RecreateRunnable(AbstractIQOSActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(AbstractIQOSActivity activity) {
		return new RecreateRunnable(activity);
	}

	@Override
	public void run() {
		activity.recreate();
	}
}
