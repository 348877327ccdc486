/*
 * Click listener that passes a tap on the tile fragment's close button to that fragment's
 * presenter, which runs the close callback.
 */
package com.brarera.iqos.main.fragments.notification;

import android.view.View;

final class NotificationCloseListener implements View.OnClickListener{

    private final NotificationTileFragment fragment;

    private NotificationCloseListener(final NotificationTileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final NotificationTileFragment fragment){
        return new NotificationCloseListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Reads the fragment's package-private presenter field directly, so both classes must stay
        // in this package.
        this.fragment.presenter.dismiss();
    }
}
