/*
 * Contract for an element that takes a character sequence through setTextSaveStyle.
 */
package com.obdefen.support.configurable.callbacks;

public interface TextStyleSettable {
    
    public void setTextSaveStyle(CharSequence value);
    
}
