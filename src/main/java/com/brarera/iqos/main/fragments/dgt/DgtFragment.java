/*
 * Hosts the WebView that DgtPresenterImpl configures and fills. The fragment creates its presenter
 * when it is constructed. Each onCreateView call hands back the same root view and asks the
 * presenter to reload the page.
 */
package com.brarera.iqos.main.fragments.dgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class DgtFragment extends BaseFragment implements DgtView {

	private View rootView;

	private WebView webView;

	public DgtFragment() {
		super();
		screenName = "DGT_CONTAINER";
	}

	/**
	 * Built together with the fragment, so it exists before any view does. It reaches the WebView
	 * only through getWebView.
	 */
	DgtPresenter presenter = new DgtPresenterImpl(this);

	@Override
	public WebView getWebView() {
		return webView;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view and WebView are inflated once and reused when the fragment's view is
		// created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.dgt_container, container, false);
			webView = (WebView) rootView.findViewById(R.id.web_container);
		}
		// Runs on every onCreateView, including when the view is reused, so the page is rebuilt
		// and reloaded each time.
		presenter.reload();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
