/*
 * Wraps a deferred layout step as a Runnable. create captures a callback, a popup fragment, a
 * cloud layout and a set, and run later passes all four unchanged to the static
 * CloudLayoutCallback.applyLayout. The set is held by reference, so applyLayout sees its contents
 * as they are when run executes.
 */
package com.brarera.iqos.main.fragments.cloud;

import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.views.DynamicCloudLayout;

import java.util.Set;

final class CloudLayoutTask implements Runnable
{
    private final CloudLayoutCallback callback;
    private final NoAnimationPopupFragment fragment;
    private final DynamicCloudLayout dynamicLayout;
    private final Set set;

    private CloudLayoutTask(final CloudLayoutCallback callback, final NoAnimationPopupFragment fragment, final DynamicCloudLayout dynamicLayout, final Set set) {
        this.callback = callback;
        this.fragment = fragment;
        this.dynamicLayout = dynamicLayout;
        this.set = set;
    }

    public static Runnable create(final CloudLayoutCallback callback, final NoAnimationPopupFragment fragment, final DynamicCloudLayout dynamicLayout, final Set set) {
        return new CloudLayoutTask(callback, fragment, dynamicLayout, set);
    }

    @Override
    public void run() {
        CloudLayoutCallback.applyLayout(this.callback, this.fragment, this.dynamicLayout, this.set);
    }
}
