/*
 * A ValidationListener bound to one ConfigurableTextInputLayout. It passes each validity change,
 * together with that layout, to the static ConfigurableTextInputLayout.applyValidationState.
 */
package com.obdefen.support.configurable.views;

import com.obdefen.support.configurable.callbacks.ValidationListener;

final class TextInputStateListener implements ValidationListener {

    public static ValidationListener create(ConfigurableTextInputLayout layout) {
        return new TextInputStateListener(layout);
    }

    private final ConfigurableTextInputLayout layout;

    private TextInputStateListener(ConfigurableTextInputLayout layout) {
        this.layout=layout;
    }

    @Override
    public void onValidationChanged(boolean isValid) {
        ConfigurableTextInputLayout.applyValidationState(layout, isValid);
    }
}
