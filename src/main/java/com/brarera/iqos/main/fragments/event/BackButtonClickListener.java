/*
 * Routes a back-button tap to the event screen's presenter. It reads fragment.presenter at click
 * time, so it uses the presenter created in onViewCreated, whose refresh runs handleBackPress.
 */
package com.brarera.iqos.main.fragments.event;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {

    private final EventFragment fragment;

    private BackButtonClickListener(final EventFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(final EventFragment fragment) {
        return new BackButtonClickListener(fragment);
    }

    @Override
    public void onClick(final View v) {
        fragment.presenter.refresh();
    }
}
