package com.jalrenia.shelf;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Actions to perform during the loading of new pages.
 * 
 */

class LoadingWebViewClient extends WebViewClient {

	final FacebookFullScreenDialog owner;
	/** Layout showing the progress loading the pages so far. */
	final LinearLayout progressLayout;
	
	/**
	 * @param parent Dialog attached to the web view.
	 * @param layout Layout showing the progress loading the pages so far.
	 */
	LoadingWebViewClient(FacebookFullScreenDialog parent, LinearLayout layout) {
		super();
		owner = parent;
		progressLayout = layout;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressLayout.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The progress layout stays visible until the page finishes loading.
		progressLayout.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link is loaded again in this same web view, so navigation never leaves for another
		// app.
		view.loadUrl(url);
		return false;
	}

}
