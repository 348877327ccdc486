/*
 * Holds a ContainerLinearLayout so the static focus handler receives that layout along with the
 * view and focus flag on every change; create is the only way to build one.
 */
package com.obdefen.support.configurable.views;

import android.view.View;

/**
 * Passes focus changes of child views to the static ContainerLinearLayout.onEditTextFocusChanged.
 */
final class ContainerFocusListener implements View.OnFocusChangeListener {

    public static View.OnFocusChangeListener create(ContainerLinearLayout layout) {
        return new ContainerFocusListener(layout);
    }

    private final ContainerLinearLayout layout;

    private ContainerFocusListener(ContainerLinearLayout layout) {
        this.layout=layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ContainerLinearLayout.onEditTextFocusChanged(layout, v, hasFocus);
    }
}
