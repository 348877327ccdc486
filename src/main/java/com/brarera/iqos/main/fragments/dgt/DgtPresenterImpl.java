/*
 * Builds a local web page and loads it into the screen's WebView. The page is made by merging
 * bundled asset content with downloaded content. loadContent first clears the WebView's caches and
 * sets it up. It then deletes every old merged folder and copies the assets, followed by any
 * downloaded files, into a fresh folder. resolveLocale picks a language from that folder, and
 * index.html is loaded with the result as a query parameter. LinkWebViewClient keeps link
 * navigation inside the same WebView.
 */
package com.brarera.iqos.main.fragments.dgt;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.locale.LocaleManager;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DgtPresenterImpl extends BaseScreenPresenter<DgtView> implements DgtPresenter {

	private static final String TAG = DgtPresenterImpl.class.getSimpleName();

	public DgtPresenterImpl(DgtView screen) {
		super(screen);
	}

	@Override
	public void reload() {
		loadContent();
	}

	public void loadContent() {
		WebView webView = getScreen().getWebView();
		// The view is null until the fragment's onCreateView has inflated it; in that case nothing
		// is loaded.
		if (webView != null) {
			webView.clearCache(true);
			getActivity().deleteDatabase("webview.db");
			getActivity().deleteDatabase("webviewCache.db");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setBackgroundColor(Color.TRANSPARENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// WebView debugging is a process-wide static switch. It is turned on only when the
				// app is built debuggable.
				WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			}
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAppCacheEnabled(false);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				webView.getSettings().setAllowFileAccessFromFileURLs(false);
				webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			}
			// Both values stay null if any copy step throws, and the early return below relies on
			// that.
			File content = null;
			String locale = null;
			try {
				// Deletes the previous merged folders (with their files) before a new one is built.
				FileUtils.deleteDirectory(EncryptedDataManager.getInstance().getDataFile("dgt_content/merged/"));

				// bundled content is copied first, downloaded content is then copied over it
				String folder = "dgt_content/merged/" + Math.random() + "/";
				// Math.random() gives each load a new folder, for example
				// dgt_content/merged/0.4182.../. The page's file path therefore differs from one
				// load to the next.
				File mergedContent = EncryptedDataManager.getInstance().getDataFile(folder);
				EncryptedDataManager.getInstance().copyAssetsTo("dgt_content", folder);
				File downloadedContent = EncryptedDataManager.getInstance().getDataFile("dgt_content/downloaded/");
				if (downloadedContent.exists()) {
					// Copying onto the assets means a downloaded file replaces the bundled file
					// with the same relative path.
					FileUtils.copyDirectory(downloadedContent, mergedContent);
				}
				content = new File(mergedContent, "index.html");
				locale = resolveLocale(mergedContent);
			} catch (IOException e) {
				Log.e(TAG, "Can't copy files", e);
			}
			if (content == null) {
				// Nothing was merged, so there is no page to show.
				return;
			}
			webView.loadUrl("file:///" + content + "?locale=" + locale);
			webView.setWebViewClient(new LinkWebViewClient());
			webView.setWebChromeClient(new WebChromeClient());
		}
	}

	/**
	 * Uses the current language only if the merged folder has localization/copytext_<language>.js.
	 * For example, "de" without copytext_de.js falls back to LocaleManager's default localization,
	 * which is returned without checking for a matching file.
	 */
	private String resolveLocale(File mergedContent) {
		File localization = null;
		String locale = LocaleManager.getInstance().getLanguage();
		Log.d(TAG,"Language: "+locale);
		localization = new File(mergedContent, "localization/copytext_" + locale + ".js");
		if (!localization.exists()) {
			locale = LocaleManager.getInstance().getDefaultLocalization();
			Log.d(TAG,"Default locale: "+locale);

		}
		return locale;
	}




	/**
	 * Loads every link into the same view and returns true, so the WebView treats the navigation
	 * as handled here.
	 */
	private class LinkWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
