/*
 * Callback interface whose static refresh helper only calls onInterestsSaved on the given callback
 * with the fragment.
 */
package com.brarera.iqos.main.fragments.cloud;

import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

/**
 * Closes the interests screen once the server has taken the selection.
 */
interface CloudRefreshCallback {

    void onInterestsSaved(NoAnimationPopupFragment fragment);

    static void refresh(CloudRefreshCallback callback, NoAnimationPopupFragment fragment) {
        callback.onInterestsSaved(fragment);
    }
}
