/*
 * Sets up the screen's WebView and loads a registration page whose URL comes from the screen's
 * configuration section. A page link that contains the configured login URL is intercepted. If the
 * screen was opened from login, the client goes back; otherwise it clears the back stack and
 * navigates to login. Any other link loads in the same view. The back key walks the web history
 * first and leaves the screen only when no history remains.
 */
package com.brarera.iqos.main.fragments.registration2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

public class RegistrationPresenterImpl extends BaseScreenPresenter<RegistrationView> implements RegistrationPresenter {

	/**
	 * Read from the screen's arguments; it stays false when there are no arguments or the key is
	 * absent.
	 */
	private boolean fromLogin = false;
	/**
	 * Set only when the section map holds a String under login_url; any other value leaves the
	 * field unchanged.
	 */
	private String loginUrl;

	public RegistrationPresenterImpl(RegistrationView screen) {
		super(screen);
	}

	@Override
	public void initialize() {
		loadWebContent();
	}

	public void loadWebContent() {
		Bundle arguments = getScreen().getArguments();
		if (arguments != null) {
			fromLogin = arguments.getBoolean("REGISTRATION_WEB_VIEW_IS_FROM_LOGIN");
		}

		final WebView webView = getScreen().getWebView();
		if (null != webView) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setBackgroundColor(Color.TRANSPARENT);
			// Web contents debugging is turned on only for debuggable builds on API 19 or later,
			// where the call exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

			// Both URLs come from the section the screen names; with no map, nothing is loaded,
			// but the clients and key listener are still attached.
			Map<String, Object> map = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());

			if (map != null) {
				Object registrationUrl = map.get("registration_url");
				Object loginUrlObject = map.get("login_url");
				if (loginUrlObject instanceof String) {
					loginUrl = (String) loginUrlObject;
				}

				if (registrationUrl instanceof String) {
					webView.loadUrl((String) registrationUrl);
				}

			}

			webView.setWebViewClient(new LoginRedirectClient());
			webView.setWebChromeClient(new WebChromeClient());
			webView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK) {
						// Only ACTION_UP acts. Also consuming the other back actions keeps the
						// system from handling the key, so one press causes one step.
						if (event.getAction() != KeyEvent.ACTION_UP) {
							return true;
						}
						if (webView != null && webView.canGoBack()) {
							webView.goBack();
							return true;
						} else {
							handleBackPress();
							return true;
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * Decides per link whether the page leaves for the login screen or stays in this WebView.
	 */
	private class LoginRedirectClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// With loginUrl null, no link is treated as a login link and every link loads in
			// the same view.
			if (loginUrl != null && url != null && url.contains(loginUrl)) {
				if (fromLogin) {
					handleBackPress();
				} else {
					Activity activity = getActivity();
					if (activity != null) {
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						int entryCount = fragmentManager.getBackStackEntryCount();
						// Pops once per entry counted beforehand; popBackStack is asynchronous, so
						// the count is read a single time.
						for (int i = 0; i < entryCount; i++) {
							fragmentManager.popBackStack();
						}
						((AbstractIQOSActivity) activity).navigate("LOGIN", null);
					}
				}
			} else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView from loading any link on its own; non-login links
			// are loaded explicitly above.
			return true;
		}
	}
}
