/*
 * Keeps link navigation inside the WebView and shows a bundled error image in place of pages when
 * the network is unavailable.
 */
package com.jalrenia.reader;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrenia.util.AppUtils;

class HtmlFullScreenWebViewClient extends WebViewClient {
		final HtmlFullScreen screen;
		
		HtmlFullScreenWebViewClient(HtmlFullScreen screen) {
			this.screen = screen;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(AppUtils.isNetworkAvailable(screen))
				view.loadUrl(url); 
			else
			{
				// Offline, error_html.jpg from the app assets is shown, stretched to fill the
				// view.
				view.loadDataWithBaseURL("file:///android_asset/",	 "<html><img style='width:100%; height:100%' src=\"error_html.jpg\"></html>", "text/html", "utf-8", null); 
			}
			
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {		 
			// A remote page that finishes while offline is replaced by the same image; local file:
			// pages stay as loaded.
			if(!AppUtils.isNetworkAvailable(screen) && !url.startsWith("file:")){			
			
				view.loadDataWithBaseURL("file:///android_asset/",	 "<html><img style='width:100%; height:100%' src=\"error_html.jpg\"></html>", "text/html", "utf-8", null); 
			}				 
			// The cache is cleared after every page, including disk files.
			view.clearCache(true);
		}		
	}
