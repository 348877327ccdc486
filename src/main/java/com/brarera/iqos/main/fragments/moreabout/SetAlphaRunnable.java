/*
 * Sets a captured view to a fixed alpha when run. The presenter's fade uses it as its end action
 * so that the final opacity persists.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.view.View;

final class SetAlphaRunnable implements Runnable {
    private final View view;
    private final float alpha;

    private SetAlphaRunnable(View view, float alpha) {
        this.view = view;
        this.alpha = alpha;
    }

    public static Runnable create(View view, float alpha) {
        return new SetAlphaRunnable(view, alpha);
    }

    @Override
    public void run() {
        view.setAlpha(alpha);
    }
}
