/*
 * Undoes DevicesPresenterImpl.showProgress: it stops the progress image's AnimationDrawable
 * background and hides the image. The presenter posts it through runOnUiThread after a reload or a
 * failed fetch, because it changes views.
 */
package com.brarera.iqos.main.fragments.profile.devices;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

final class HideProgressRunnable implements Runnable {

    private final DevicesPresenterImpl presenter;

    private HideProgressRunnable(final DevicesPresenterImpl presenter) {
        this.presenter = presenter;
    }

    static Runnable create(final DevicesPresenterImpl presenter) {
        return new HideProgressRunnable(presenter);
    }

    @Override
    public void run() {
        ImageView progressView = presenter.getScreen().getIconView();
        AnimationDrawable animation = (AnimationDrawable) (presenter.getScreen().getIconView().getBackground());
        animation.stop();
        progressView.setVisibility(View.GONE);
    }
}
