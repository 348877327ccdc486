/*
 * Contract for a keyed element that validates its value and reports validity changes to a
 * listener.
 */
package com.obdefen.support.configurable.callbacks;

public interface ValidatableConfigurable {

    String getKey();

    boolean isValid();

    void setValidationChangeListener(ValidationListener listener);
    
    void validate();

    Object getValue();
    
}
