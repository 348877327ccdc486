/*
 * Screen contract giving the presenter the WebView to load into and the progress bar it updates.
 */
package com.brarera.iqos.main.fragments.webbrowser;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brarera.iqos.screens.ScreenView;

public interface WebBrowserView extends ScreenView
{
    WebView getWebView();

    ProgressBar getProgressBar();

}
