/*
 * A ValidationListener that pairs a ConfigurableTextInputLayout with another ValidationListener.
 * Every validation change goes to the static ConfigurableTextInputLayout.notifyValidation together
 * with both of them and the new validity flag.
 */
package com.obdefen.support.configurable.views;

import com.obdefen.support.configurable.callbacks.ValidationListener;

final class TextInputListener implements ValidationListener {

    public static ValidationListener create(ConfigurableTextInputLayout layout,ValidationListener listener) {
        return new TextInputListener(layout,listener);
    }

    private final ConfigurableTextInputLayout layout;
    private final ValidationListener listener;

    private TextInputListener(ConfigurableTextInputLayout layout,ValidationListener listener) {
        this.layout=layout;
        this.listener=listener;
    }

    @Override
    public void onValidationChanged(boolean isValid) {
        ConfigurableTextInputLayout.notifyValidation(layout, listener, isValid);
    }
}
