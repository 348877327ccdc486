/*
 * Screen contract exposing the WebView that the registration presenter sets up and loads.
 */
package com.brarera.iqos.main.fragments.registration2;

import android.webkit.WebView;

import com.brarera.iqos.screens.ScreenView;

public interface RegistrationView extends ScreenView {
	WebView getWebView();
}
