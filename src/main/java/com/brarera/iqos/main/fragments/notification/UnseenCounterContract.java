/*
 * View contract exposing the text view that shows the unseen notification count.
 */
package com.brarera.iqos.main.fragments.notification;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.screens.ScreenView;

public interface UnseenCounterContract extends ScreenView {
    ConfigurableTextView getCounterView();
}
