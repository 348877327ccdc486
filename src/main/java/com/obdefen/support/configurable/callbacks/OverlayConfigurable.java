/*
 * Contract for giving an element an overlay bitmap, asking whether it has one, and switching it on
 * or off.
 */
package com.obdefen.support.configurable.callbacks;

import android.graphics.Bitmap;

public interface OverlayConfigurable {
    void setOverlay(Bitmap overlay);

    boolean hasOverlay();

    void setOverlayEnabled(boolean enabled);
}
