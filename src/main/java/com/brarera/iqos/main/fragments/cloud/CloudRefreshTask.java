/*
 * Defers a refresh as a Runnable: create captures a refresh callback and a popup fragment, and run
 * hands both to the static CloudRefreshCallback.refresh, so the call can be queued and executed
 * later.
 */
package com.brarera.iqos.main.fragments.cloud;

import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

final class CloudRefreshTask implements Runnable
{
    private final CloudRefreshCallback callback;
    private final NoAnimationPopupFragment fragment;

    private CloudRefreshTask(final CloudRefreshCallback callback, final NoAnimationPopupFragment fragment) {
        this.callback = callback;
        this.fragment = fragment;
    }

    public static Runnable create(final CloudRefreshCallback callback, final NoAnimationPopupFragment fragment) {
        return new CloudRefreshTask(callback, fragment);
    }

    @Override
    public void run() {
        CloudRefreshCallback.refresh(this.callback, this.fragment);
    }
}
