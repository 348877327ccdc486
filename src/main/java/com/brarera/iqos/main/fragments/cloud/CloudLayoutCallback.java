/*
 * Callback interface whose static applyLayout passes a raw Set to populateLayout, suppressing the
 * unchecked conversion to Set<Integer>.
 */
package com.brarera.iqos.main.fragments.cloud;

import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.views.DynamicCloudLayout;

import java.util.Set;

/**
 * Marks the cloud's tiles with the interests the server returned, once they have loaded.
 */
interface CloudLayoutCallback {

    void populateLayout(NoAnimationPopupFragment fragment, DynamicCloudLayout layout, Set<Integer> interests);

    @SuppressWarnings("unchecked")
    static void applyLayout(CloudLayoutCallback callback, NoAnimationPopupFragment fragment, DynamicCloudLayout layout, Set interests) {
        callback.populateLayout(fragment, layout, interests);
    }
}
