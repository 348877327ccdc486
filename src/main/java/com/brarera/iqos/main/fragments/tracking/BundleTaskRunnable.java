package com.brarera.iqos.main.fragments.tracking;

import android.os.Bundle;

/**
 * Captures a bundle so the result is handled later; the bundle is held by reference and is not
 * copied.
 */
final class BundleTaskRunnable implements Runnable {
    private final Bundle bundle;
    private final LoginPresenterImpl owner;

    private BundleTaskRunnable(LoginPresenterImpl owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    public static Runnable create(LoginPresenterImpl owner, Bundle bundle) {
        return new BundleTaskRunnable(owner, bundle);
    }

    @Override
    public void run() {
        // The bundle is passed exactly as given at creation, including null.
        owner.handleResult(this.bundle);
    }
}
