package com.brarera.iqos.main.fragments.webbrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Shows a web page whose URL comes from the arguments under WebBrowserPresenter.URL_KEY or from
 * the config section's "url".
 */
public class WebBrowserFragment extends BaseFragment implements WebBrowserView
{

    private WebView webView;

    private ProgressBar progressBar;

    private WebBrowserPresenter presenter = new WebBrowserPresenterImpl(this);

    public WebBrowserFragment()
    {
        screenName = "BROWSER_WEB_VIEW";
    }

    @Override
    public WebView getWebView()
    {
        return webView;
    }

    @Override
    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.web_view_browser, container, false);

        // The URL comes from the arguments or, as section links pass only config_section, from
        // the "url" of the screen's config section.
        String url = getArguments() != null ? getArguments().getString(WebBrowserPresenter.URL_KEY) : null;
        if (url == null) {
            url = ConfigurationManager2.getLocalizedUrl(ConfigurationManager2.getInstance().getSectionMap(getSection()), "url");
        }

        webView = (WebView) view.findViewById(R.id.web_view_browser);
        progressBar = (ProgressBar) view.findViewById(R.id.web_view_progress_bar);

        // Runs after both views are looked up, because the presenter reads them through the
        // getters.
        presenter.loadUrl(url);

        return view;
    }
}
