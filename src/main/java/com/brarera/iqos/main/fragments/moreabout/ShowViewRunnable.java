/*
 * Sets a view to full opacity when run. The presenter's fade uses it as its start action, before
 * the alpha animation plays.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    private final View view;

    private ShowViewRunnable(View view) {
        this.view = view;
    }

    public static Runnable create(View view) {
        return new ShowViewRunnable(view);
    }

    @Override
    public void run() {
        view.setAlpha(1);
    }
}
