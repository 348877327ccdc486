/*
 * Contract for a configurable element with a nullable section, a string attribute map, a reversed
 * flag and a setUpView step.
 */
package com.obdefen.support.configurable.callbacks;

import android.support.annotation.Nullable;

import java.util.HashMap;

public interface ConfigurableElement {
    boolean IS_ENABLED = true;
    boolean IS_HIDDEN = false;
    
    @Nullable String getSection();

    void setSection(String config);

    HashMap<String, String> getAttributes();
    void setReversed(Boolean reversed);

    void setUpView();

    boolean isReversed();
}
