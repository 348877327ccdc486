/*
 * Click listener that makes a discover fragment's presenter refresh its list. The constructor is
 * private, so create is the only way to build one.
 */
package com.brarera.iqos.main.fragments.discover;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final DiscoverFragment fragment;

    private BackClickListener(final DiscoverFragment i_fragment) {
        fragment = i_fragment;
    }

    public static View.OnClickListener create(final DiscoverFragment i_fragment) {
        return new BackClickListener(i_fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.presenter.refreshList();
    }
}
