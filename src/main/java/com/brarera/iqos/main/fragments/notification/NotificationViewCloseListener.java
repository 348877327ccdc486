/*
 * Click listener that passes a tap on the notification tile's close button to that tile's
 * presenter, which runs the close callback.
 */
package com.brarera.iqos.main.fragments.notification;

import android.view.View;

final class NotificationViewCloseListener implements View.OnClickListener{

    private final NotificationViewFragment fragment;

    private NotificationViewCloseListener(final NotificationViewFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final NotificationViewFragment fragment){
        return new NotificationViewCloseListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Uses the tile's package-private presenter field, so both classes must stay in the same
        // package.
        this.fragment.presenter.dismiss();
    }
}
