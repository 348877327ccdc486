/*
 * Gives the presenter access to the screen's WebView.
 */
package com.brarera.iqos.main.fragments.dgt;

import android.webkit.WebView;

import com.brarera.iqos.screens.ScreenView;

public interface DgtView extends ScreenView {
	public WebView getWebView();
}
