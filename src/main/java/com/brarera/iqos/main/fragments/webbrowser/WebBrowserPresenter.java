/*
 * Presenter contract for loading a URL; URL_KEY names the argument holding it.
 */
package com.brarera.iqos.main.fragments.webbrowser;

import com.brarera.iqos.screens.ScreenPresenter;

public interface WebBrowserPresenter extends ScreenPresenter
{
    String URL_KEY = "extra.url";
    void loadUrl(String url);
}
