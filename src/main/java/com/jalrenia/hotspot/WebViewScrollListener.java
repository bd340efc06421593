/*
 * Sorts each scroll on MyWebView by its main direction. A mostly vertical scroll clears
 * touchConsumed and returns true; any other scroll sets it and returns false.
 */
package com.jalrenia.hotspot;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WebViewScrollListener extends GestureDetector.SimpleOnGestureListener {
	final MyWebView webView;

	public WebViewScrollListener(MyWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		boolean ret = true;
		// Signs are ignored, so dx=-6, dy=2 counts as horizontal.
		if (Math.abs(distanceY) > Math.abs(distanceX)) {
			webView.touchConsumed = false;
		}
		else {
			webView.touchConsumed = true;
			ret = false;
		}
		return ret;
	}
}
