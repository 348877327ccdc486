/*
 * Hosts the registration web page: the fragment inflates a layout holding a WebView and keeps that
 * view across view recreations. It then hands the view to its presenter, which sets it up and
 * loads the page.
 */
package com.brarera.iqos.main.fragments.registration2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class RegistrationFragment extends BaseFragment implements RegistrationView {

	RegistrationPresenter presenter = new RegistrationPresenterImpl(this);
	private View rootView;
	private WebView webView;

	public RegistrationFragment() {
		this.screenName = "REGISTER_WEB_VIEW";
	}

	@Override
	public WebView getWebView() {
		return webView;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing rootView keeps the same WebView and its page when the fragment's view is created
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.registration_webview, container, false);
			webView = (WebView) rootView.findViewById(R.id.web_container);
		}
		// This runs after webView is assigned, because the presenter reads it through getWebView.
		presenter.initialize();

		return rootView;
	}
}
