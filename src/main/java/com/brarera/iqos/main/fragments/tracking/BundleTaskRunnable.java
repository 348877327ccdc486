package com.brarera.iqos.main.fragments.tracking;

import android.os.Bundle;

/**
 * Captures a bundle so the handler opens the terms screen with it later; the bundle is held by reference and is not
 * copied.
 */
final class BundleTaskRunnable implements Runnable {
    private final Bundle bundle;
    private final TermsAndConditionsHandler owner;

    private BundleTaskRunnable(TermsAndConditionsHandler owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    public static Runnable create(TermsAndConditionsHandler owner, Bundle bundle) {
        return new BundleTaskRunnable(owner, bundle);
    }

    @Override
    public void run() {
        // The bundle is passed exactly as given at creation, including null.
        TermsAndConditionsHandler.openTerms(owner, this.bundle);
    }
}
