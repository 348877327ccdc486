/*
 * Wraps a ProtectedIQOSActivity so its pinVerification step can be handed to any code that accepts
 * a plain Runnable.
 */
package com.brarera.iqos.main.activities;

final class ProtectedActivityRunnable implements Runnable {

	private final ProtectedIQOSActivity activity;

	private ProtectedActivityRunnable(ProtectedIQOSActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(ProtectedIQOSActivity activity) {
		return new ProtectedActivityRunnable(activity);
	}

	@Override
	public void run() {
		activity.pinVerification();
	}
}
