/*
 * Callback that receives a ConfigurableScrollView with its new and previous x and y scroll
 * positions.
 */
package com.obdefen.support.configurable.callbacks;

import com.obdefen.support.configurable.views.ConfigurableScrollView;

public interface ScrollListener {
    void onScrolled(ConfigurableScrollView view, int x, int y, int oldX, int oldY);
}
