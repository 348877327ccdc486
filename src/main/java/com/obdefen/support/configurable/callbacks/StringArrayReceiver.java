/*
 * Contract for an element that accepts an array of string options.
 */
package com.obdefen.support.configurable.callbacks;

public interface StringArrayReceiver {
    void setOptions(String[] options);
}
