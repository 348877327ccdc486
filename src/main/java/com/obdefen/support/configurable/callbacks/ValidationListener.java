/*
 * Callback that receives the new validity state from a validating element.
 */
package com.obdefen.support.configurable.callbacks;

public interface ValidationListener {
    void onValidationChanged(boolean isValid);
}
