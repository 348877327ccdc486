/*
 * Validatable element whose value can be written as well as read.
 */
package com.obdefen.support.configurable.callbacks;

public interface ValueConfigurable extends ValidatableConfigurable {

    void setValue(Object value);

    @Override
    Object getValue();
    
}
