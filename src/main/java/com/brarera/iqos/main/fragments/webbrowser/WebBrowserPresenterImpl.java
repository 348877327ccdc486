/*
 * Loads a URL into the screen's WebView, shows progress on the screen's progress bar, and takes
 * over the back action when hosted by a GlobalActivity. loadUrl must run after the screen has
 * looked up its views, since it reads both from the screen; the progress bar is kept in a field
 * for the client callbacks. With the back action installed, back steps through page history and,
 * once none is left, clears the action and leaves the screen.
 */
package com.brarera.iqos.main.fragments.webbrowser;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;

public class WebBrowserPresenterImpl extends BaseScreenPresenter<WebBrowserFragment> implements WebBrowserPresenter
{

    private ProgressBar progressBar;

    public WebBrowserPresenterImpl(WebBrowserFragment screen)
    {
        super(screen);
    }

    /**
     * With no history left the back action is cleared before handleBackPress, so the activity
     * stops routing back presses to this screen.
     */
    final void goBackOrClose()
    {
        if (getScreen().getWebView().canGoBack())
        {
            getScreen().getWebView().goBack();
        }
        else
        {
            final Activity activity = getActivity();
            if (activity instanceof GlobalActivity)
            {
                ((GlobalActivity) activity).setBackAction(null);
            }
            handleBackPress();
        }
    }

    @Override
    public void loadUrl(String url)
    {
        final WebView webView = getScreen().getWebView();
        progressBar = getScreen().getProgressBar();

        // Back navigates the page history first, then closes the screen
        final Activity activity = getActivity();
        if (activity instanceof GlobalActivity)
        {
            ((GlobalActivity) activity).setBackAction(new Runnable()
            {
                @Override
                public void run()
                {
                    goBackOrClose();
                }
            });
        }

        // Failed loads and HTTP errors hide the progress bar so it does not stay shown over an
        // error.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
            {
                super.onReceivedHttpError(view, request, errorResponse);
                progressBar.setVisibility(View.GONE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Example: progress 40 shows the bar at 40 and 100 hides it; a later load below
                // 100 shows it again.
                if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // Set before loadUrl so it applies to this first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
