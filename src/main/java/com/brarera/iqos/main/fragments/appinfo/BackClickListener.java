/*
 * Click listener that forwards a tap on the back button to the fragment's presenter, so back
 * handling stays in the presenter.
 */
package com.brarera.iqos.main.fragments.appinfo;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final AppInfoFragment fragment;

    private BackClickListener(final AppInfoFragment fragment) {
        this.fragment = fragment;


    }

    ;

    public static View.OnClickListener create(final AppInfoFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(final View v) {
        fragment.presenter.handleBackPress();
    }
}
